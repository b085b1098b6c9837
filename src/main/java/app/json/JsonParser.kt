package app.json

interface JsonParser {

    /**
     * Turns JSON text into an EngineConfig.
     */
    fun parse(json : String): EngineConfig
}
