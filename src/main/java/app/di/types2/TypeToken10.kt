/*
 * Kodein type token capturing LogicModule for type-keyed binding or retrieval.
 */
package app.di.types2

import app.player.modules.LogicModule
import org.kodein.type.TypeReference

class TypeToken10 : TypeReference<LogicModule>()
