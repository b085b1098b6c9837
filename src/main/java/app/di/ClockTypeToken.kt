/*
 * Captures the type ClientConfig as a Kodein TypeReference for lookups.
 */
package app.di

import app.config2.ClientConfig
import org.kodein.type.TypeReference

internal class ClockTypeToken : TypeReference<ClientConfig>()
