/*
 * Captures the type ClientEventsObserver as a Kodein TypeReference for lookups.
 */
package app.di

import online.quatavio.ClientEventsObserver
import org.kodein.type.TypeReference

internal class MoveTypeToken : TypeReference<ClientEventsObserver>()
