/*
 * Carries a textual reason for a game that ended in error, as a TerminationGameReason subclass.
 * Its kotlinx serializer has one required element, reason. serialize passes the value to writeSelf
 * inside a structure. deserialize reads the string sequentially or by element index, notes it in a
 * bitmask and throws when it never arrived. equals, hashCode and toString depend only on reason.
 */
package app.model.serializable

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import app.dto5.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import app.dto5.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = GameErrorReasonDto.GameErrorReasonDtoSerializer::class)
class GameErrorReasonDto(
    val reason: String
) : TerminationGameReason() {

    companion object {

        @JvmStatic
        fun writeSelf(self: GameErrorReasonDto, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.reason)
        }
    }

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object GameErrorReasonDtoSerializer : GeneratedSerializer<GameErrorReasonDto> {

        /**
         * GAME_ERROR_TYPE is the serial name, which kotlinx uses as the type tag when this class
         * is encoded polymorphically; false marks reason as not optional.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("GAME_ERROR_TYPE", this, 1).apply {
            addElement("reason", false)
        }

        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer()
        )

        override fun deserialize(decoder: Decoder): GameErrorReasonDto {
            var bitMask0: Int
            var reason: String?
            val structDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
            // A sequential decoder supplies element 0 directly, so the mask is set to 1 without a
            // check.
            if (structDecoder.decodeSequentially()) {
                reason = structDecoder.decodeStringElement(descriptor, 0)
                bitMask0 = 1
            } else {
                var end: Boolean = false
                // reason stays null until element 0 arrives; the mask, not the null, records
                // whether it was seen.
                reason = null
                bitMask0 = 0
                end = true
                while (end) {
                    // Loops until -1 is returned; any index other than 0 throws
                    // UnknownFieldException.
                    val elementIndex: Int = structDecoder.decodeElementIndex(descriptor)
                    when (elementIndex) {
                        -1 -> {
                            end = false
                            continue
                        }
                        0 -> {
                            reason = structDecoder.decodeStringElement(descriptor, 0)
                            bitMask0 = bitMask0 or 0x00000001
                            continue
                        }
                        else -> throw UnknownFieldException(elementIndex)
                    }
                }
            }
            structDecoder.endStructure(descriptor)
            // The reason is required
            if (1 != (bitMask0 and 1)) {
                // Example: an empty structure leaves mask 0; 0 and 1 is 0, so decoding fails and
                // names reason as missing.
                throwMissingFieldException(bitMask0, 1, descriptor)
            }
            // Reaching this line means bit 1 is set and reason was assigned, so the assertion
            // holds.
            return GameErrorReasonDto(reason!!)
        }

        override fun serialize(encoder: Encoder, value: GameErrorReasonDto) {
            val structEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
            GameErrorReasonDto.writeSelf(value, structEncoder, descriptor)
            structEncoder.endStructure(descriptor)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return super.typeParametersSerializers()
        }
    }

    /**
     * Equality and hash both use only reason, so instances with the same text act as the same key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GameErrorReasonDto) return false
        if (reason != other.reason) return false
        return true
    }

    override fun hashCode(): Int {
        return reason.hashCode()
    }

    override fun toString(): String {
        return "GameErrorReasonDto(reason=$reason)"
    }
}
