/*
 * Captures the type LogicModule as a Kodein TypeReference for lookups.
 */
package app.di

import app.player.modules.LogicModule
import org.kodein.type.TypeReference

internal class GameTypeToken : TypeReference<LogicModule>()
