/*
 * Contract for building an EngineConfig from a JSON string.
 */
package app.json

import game.engine.EngineConfig

interface JsonParser {

    fun parse(json : String): EngineConfig
}
