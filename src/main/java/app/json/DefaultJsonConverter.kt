/*
 * Implements the converter over a JSON string format: decode parses a string argument, and encode
 * wraps the JSON text in a StringResponseTypeDto.
 */
package app.json

import dto.ResponseTypeDto
import dto.StringResponseTypeDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

class DefaultJsonConverter(private val json: Json) : ClientPluginDecoderProvider {

    override fun <T : Any> decode(serializer: KSerializer<T>, args: Any): T {
        // args must be a String; any other type fails this cast with ClassCastException before
        // parsing starts.
        return json.decodeFromString(serializer, args as String)
    }

    override fun <T : Any> encode(serializer: KSerializer<T>, value: T): ResponseTypeDto {
        return StringResponseTypeDto(json.encodeToString(serializer, value))
    }
}
