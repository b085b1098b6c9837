/*
 * Parses JSON text into an EngineConfigDto with the injected format, then maps it to an
 * EngineConfig.
 */
package app.json

import dto.EngineConfigDto
import dto.toEngineConfig
import game.engine.EngineConfig
import kotlinx.serialization.json.Json

class DefaultJsonParser(
    private val format: Json,
) : JsonParser {
    override fun parse(json: String): EngineConfig {
        return format.decodeFromString<EngineConfigDto>(json).toEngineConfig()
    }

}
