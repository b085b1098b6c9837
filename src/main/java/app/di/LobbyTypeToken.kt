/*
 * Captures the type RoundScoring as a Kodein TypeReference for lookups.
 */
package app.di

import org.kodein.type.TypeReference
import scoring.RoundScoring

internal class LobbyTypeToken : TypeReference<RoundScoring>()
