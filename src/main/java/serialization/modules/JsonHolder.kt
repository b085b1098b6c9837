package serialization.modules

import kotlinx.serialization.json.Json

/**
 * Обёртка над экземпляром [Json]
 */
class JsonHolder(
    val json : Json
) : JsonProvider
