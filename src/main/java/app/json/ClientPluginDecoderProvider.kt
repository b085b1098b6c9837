package app.json

import dto.ResponseTypeDto
import kotlinx.serialization.KSerializer

/**
 * Converts plugin call arguments into typed values and typed results back into responses.
 */
interface ClientPluginDecoderProvider {

    fun <T : Any> decode(serializer : KSerializer<T>, args : Any): T
    fun <T : Any> encode(serializer : KSerializer<T>, value : T): ResponseTypeDto
}
