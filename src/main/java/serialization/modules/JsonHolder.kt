package serialization.modules

import kotlinx.serialization.json.Json

/**
 * Обёртка над экземпляром [Json]
 */
class JsonHolder(
    override val json : Json
) : JsonProvider
