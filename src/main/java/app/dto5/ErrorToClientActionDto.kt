/*
 * A server-to-client error message: an ErrorStateDto plus an optional aid, compared by both fields
 * and serialized by a hand-written kotlinx.serialization serializer. Encoding runs from
 * Serializer.serialize to the companion write, where ToClientAction.writeBase runs first, followed
 * by element 0 (error) and element 1 (aid). Decoding fills the same two indices, records each one
 * in a two-bit mask and rejects input that lacks either.
 */
package app.dto5

import game.model.error.ErrorStateDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(ErrorToClientActionDto.Serializer::class)
class ErrorToClientActionDto(
    val error: ErrorStateDto,
    override val aid: String?
) : ToClientAction() {

    override fun toString() = "ErrorToClientActionDto(error=$error, aid=$aid)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorToClientActionDto) return false

        if (error != other.error) return false
        if (aid != other.aid) return false

        return true
    }

    /**
     * Takes the error hash times 31 plus the aid hash, with a null aid counting as 0. These are
     * the same fields that equals compares, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var r = error.hashCode()
        r = 31 * r + (aid?.hashCode() ?: 0)
        return r
    }

    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<ErrorToClientActionDto> {
        /**
         * Both elements are non-optional: aid may hold null, but its key must still be present in
         * the input.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("error", this, 2).apply {
            addElement("error", false)
            addElement("aid", false)
        }

        override fun serialize(encoder: Encoder, value: ErrorToClientActionDto) {
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        /**
         * Index order: 0 is error, 1 is aid as a nullable String.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf<KSerializer<*>>(
                ErrorStateDto.serializer(),
                String.serializer().nullable
            )
        }

        override fun deserialize(decoder: Decoder): ErrorToClientActionDto {
            val descriptor = descriptor
            val composite: CompositeDecoder = decoder.beginStructure(descriptor)
            var error: ErrorStateDto? = null
            var aid: String? = null
            var seen = 0
            // Sequential mode reads both elements in order and marks them together, 3 = 1|2.
            if (composite.decodeSequentially()) {
                error = composite.decodeSerializableElement(descriptor, 0, ErrorStateDto.serializer(), null)
                aid = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                seen = 3
            } else {
                // In keyed mode, error sets bit 1 and aid sets bit 2, and on a repeated key the
                // earlier value is passed back in. DECODE_DONE exits the loop and any other index
                // throws.
                while (true) {
                    val index: Int = composite.decodeElementIndex(descriptor)
                    when (index) {
                        0 -> {
                            error =
                                composite.decodeSerializableElement(descriptor, 0, ErrorStateDto.serializer(), error)
                            seen = seen or 1
                        }
                        1 -> {
                            aid = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), aid)
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // Example: input with only error leaves seen = 1, and 1 and 3 = 1, which is not 3, so
            // the missing aid element is reported even though aid is nullable.
            composite.endStructure(descriptor)
            // both elements are required
            if (3 != (seen and 3)) throwMissingFieldException(seen, 3, descriptor)
            return ErrorToClientActionDto(
                error!!,
                aid
            )
        }
    }

    companion object {

        /**
         * ToClientAction.writeBase receives the same encoder and descriptor before this class's
         * two elements are written in index order.
         */
        internal fun write(self: ErrorToClientActionDto, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            ToClientAction.writeBase(self, output, serialDesc)
            output.encodeSerializableElement(serialDesc, 0, ErrorStateDto.serializer(), self.error)
            output.encodeNullableSerializableElement(serialDesc, 1, String.serializer().nullable, self.aid)
        }
    }
}
