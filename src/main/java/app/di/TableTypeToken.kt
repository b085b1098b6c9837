/*
 * Captures the type GameClient as a Kodein TypeReference for lookups.
 */
package app.di

import games.jass.client.GameClient
import org.kodein.type.TypeReference

internal class TableTypeToken : TypeReference<GameClient>()
