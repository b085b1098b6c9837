/*
 * Wraps an ErrorStateDto as a MechanicActionDto, with equality based only on that error and a
 * hand-written kotlinx.serialization serializer whose single element, index 0, is the error.
 * Serializer.serialize opens a structure and delegates to the companion write, which first passes
 * the value to MechanicActionDto.writeSelf and then encodes the error. deserialize reads the
 * element back and fails if it was absent.
 */
package app.dto5

import game.model.error.ErrorStateDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(ErrorActionDto.Serializer::class)
class ErrorActionDto(
    val error: ErrorStateDto
) : MechanicActionDto() {
    override fun toString() = "ErrorActionDto(error=$error)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorActionDto) return false

        if (error != other.error) return false

        return true
    }

    /**
     * Equal objects share an equal error, so delegating to its hashCode keeps hashCode consistent
     * with equals.
     */
    override fun hashCode(): Int {
        return error.hashCode()
    }

    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<ErrorActionDto> {
        /**
         * Serial name "error" with one non-optional element, so the key must be present in the
         * input.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("error", this, 1).apply {
            addElement("error", false)
        }

        override fun serialize(encoder: Encoder, value: ErrorActionDto) {
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                ErrorStateDto.serializer()
            )
        }

        override fun deserialize(decoder: Decoder): ErrorActionDto {
            val descriptor = descriptor
            val composite: CompositeDecoder = decoder.beginStructure(descriptor)
            var error: ErrorStateDto? = null
            var seen = 0
            // Sequential mode reads index 0 directly. With only one element, a plain assignment of
            // seen = 1 sets the only bit there is, which is also why the loop below assigns
            // instead of OR-ing.
            if (composite.decodeSequentially()) {
                error = composite.decodeSerializableElement(descriptor, 0, ErrorStateDto.serializer(), null)
                seen = 1
            } else {
                // On the index-driven path, a repeated error key is decoded with the earlier value
                // passed as previous. DECODE_DONE ends the loop and any other index throws
                // UnknownFieldException.
                forLoop@ while (true) {
                    val index: Int = composite.decodeElementIndex(descriptor)
                    when (index) {
                        0 -> {
                            error =
                                composite.decodeSerializableElement(descriptor, 0, ErrorStateDto.serializer(), error)
                            seen = 1
                        }
                        CompositeDecoder.DECODE_DONE -> break@forLoop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // An empty object leaves seen = 0, and 1 != (0 and 1) triggers
            // throwMissingFieldException, so error!! below runs only after the element was
            // decoded.
            composite.endStructure(descriptor)
            // the error element is required
            if (1 != (seen and 1)) throwMissingFieldException(seen, 1, descriptor)
            return ErrorActionDto(
                error!!
            )
        }
    }

    companion object {

        /**
         * Takes the descriptor as a parameter so that MechanicActionDto.writeSelf and the error
         * element use the same encoder and descriptor, with writeSelf called first.
         */
        internal fun write(
            self: ErrorActionDto,
            output: CompositeEncoder,
            serialDesc: SerialDescriptor
        ) {
            MechanicActionDto.writeSelf(self, output, serialDesc)
            output.encodeSerializableElement(serialDesc, 0, ErrorStateDto.serializer(), self.error)
        }
    }
}
