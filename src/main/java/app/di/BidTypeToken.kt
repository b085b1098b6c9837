/*
 * Captures the type OnlineGameMechanic as a Kodein TypeReference for lookups.
 */
package app.di

import online.quatavio.OnlineGameMechanic
import org.kodein.type.TypeReference

internal class BidTypeToken : TypeReference<OnlineGameMechanic>()
