package serialization.modules

import kotlinx.serialization.json.Json

/**
 * Gives access to the engine's configured [Json].
 */
interface JsonProvider {
    val json: Json
}
