/*
 * Captures the type GameMechanic as a Kodein TypeReference for lookups.
 */
package app.di

import app.game.mechanic.GameMechanic
import org.kodein.type.TypeReference

internal class ScoreTypeToken : TypeReference<GameMechanic>()
