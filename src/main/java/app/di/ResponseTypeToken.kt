/*
 * Captures the type SingleGameMechanic as a Kodein TypeReference for lookups.
 */
package app.di

import jass.mechanic.single.SingleGameMechanic
import org.kodein.type.TypeReference

internal class ResponseTypeToken : TypeReference<SingleGameMechanic>()
