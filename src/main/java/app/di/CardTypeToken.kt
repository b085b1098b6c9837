/*
 * Captures the type ClientDiModule as a Kodein TypeReference for lookups.
 */
package app.di

import app.jass.client.ClientDiModule
import org.kodein.type.TypeReference

internal class CardTypeToken : TypeReference<ClientDiModule>()
