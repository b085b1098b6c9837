/*
 * Contract for turning plugin arguments into typed values and values into response DTOs, both
 * driven by a serializer the caller supplies.
 */
package app.json

import dto.ResponseTypeDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

interface ClientPluginDecoderProvider {

    /**
     * The type of args is left open, so each implementation decides which runtime type it accepts.
     */
    fun <T : Any> decode(serializer : KSerializer<T>, args : Any): T
    fun <T : Any> encode(serializer : KSerializer<T>, value : T): ResponseTypeDto
}

/**
 * [ClientPluginDecoderProvider.encode] with the serializer of the value's static type.
 */
inline fun <reified T : Any> ClientPluginDecoderProvider.toResponseType(value: T): ResponseTypeDto =
    encode(serializer<T>(), value)
