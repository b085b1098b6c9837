/*
 * Captures the type PlayerOrderReducer as a Kodein TypeReference for lookups.
 */
package app.di

import game.reducer2.PlayerOrderReducer
import org.kodein.type.TypeReference

internal class TeamTypeToken : TypeReference<PlayerOrderReducer>()
