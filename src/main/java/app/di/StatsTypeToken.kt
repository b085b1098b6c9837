/*
 * Captures the type GameSession as a Kodein TypeReference for lookups.
 */
package app.di

import game.flow2.GameSession
import org.kodein.type.TypeReference

internal class StatsTypeToken : TypeReference<GameSession>()
