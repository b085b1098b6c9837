/*
 * Captures the type GameClientImpl as a Kodein TypeReference for lookups.
 */
package app.di

import games.jass.client.GameClientImpl
import org.kodein.type.TypeReference

internal class SeatTypeToken : TypeReference<GameClientImpl>()
