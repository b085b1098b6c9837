/*
 * Kodein type token capturing EngineLogicConfig for binding or retrieval by type.
 */
package app.di.types2

import app.config.EngineLogicConfig
import org.kodein.type.TypeReference

class TypeToken25 : TypeReference<EngineLogicConfig>()
