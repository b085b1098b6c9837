/*
 * Captures the type OnlineGameMechanicImpl as a Kodein TypeReference for lookups.
 */
package app.di

import online.quatavio.OnlineGameMechanicImpl
import org.kodein.type.TypeReference

internal class HandTypeToken : TypeReference<OnlineGameMechanicImpl>()
