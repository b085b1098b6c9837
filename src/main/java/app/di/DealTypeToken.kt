/*
 * Captures the type GameStateStore as a Kodein TypeReference for lookups.
 */
package app.di

import app.game.store.GameStateStore
import org.kodein.type.TypeReference

internal class DealTypeToken : TypeReference<GameStateStore>()
