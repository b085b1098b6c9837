/*
 * Serializes a client's answer to a combination offer: a player id, an optional bot flag, an
 * optional tag and whether the offer is accepted. The Serializer describes four elements and marks
 * all of them required. deserialize reads them in fixed order or by reported index, records each
 * in a bit mask, and fails when any is missing. serialize wraps writeSelf in a single structure.
 * Every element uses one of the library's primitive serializers, so the companion keeps no
 * serializer array.
 */
package app.dto5

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = CombinationChoiceFromClientActionDto.Serializer::class)
data class CombinationChoiceFromClientActionDto(
    override val playerId: String,
    override val fromBot: Boolean?,
    val tag: String?,
    val isAccepted: Boolean
) : FromClientActionDto() {

    companion object {
    }

    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<CombinationChoiceFromClientActionDto> {
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("comb", this, 4).apply {
                addElement("playerId", false)
                addElement("fromBot", false)
                addElement("tag", false)
                addElement("isAccepted", false)
            }

        override fun deserialize(decoder: Decoder): CombinationChoiceFromClientActionDto {
            var playerId: String? = null
            var fromBot: Boolean? = null
            var tag: String? = null
            // False is only a starting value. If isAccepted is absent, the mask check throws
            // before construction, so a missing flag is never read as a refusal.
            var isAccepted = false
            // Bit mask of the elements that were read
            var seen = 0
            val composite = decoder.beginStructure(descriptor)
            // In fixed-order mode all four elements are read by index and the mask becomes 15,
            // made of bits 1, 2, 4 and 8.
            if (composite.decodeSequentially()) {
                playerId = composite.decodeStringElement(descriptor, 0)
                fromBot = composite.decodeNullableSerializableElement(descriptor, 1, BooleanSerializer, fromBot)
                tag = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, tag)
                isAccepted = composite.decodeBooleanElement(descriptor, 3)
                seen = 15
            } else {
                var reading = true
                // Otherwise indexes arrive one at a time, in any order, until DECODE_DONE, and
                // each sets its own bit. Any index outside 0 to 3 raises UnknownFieldException.
                while (reading) {
                    when (val index = composite.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> reading = false
                        0 -> {
                            playerId = composite.decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            fromBot = composite.decodeNullableSerializableElement(descriptor, 1, BooleanSerializer, fromBot)
                            seen = seen or 2
                        }
                        2 -> {
                            tag = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, tag)
                            seen = seen or 4
                        }
                        3 -> {
                            isAccepted = composite.decodeBooleanElement(descriptor, 3)
                            seen = seen or 8
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            composite.endStructure(descriptor)
            // Example: input with only playerId and isAccepted gives 1|8 = 9. Since 9 and 15 = 9,
            // which is not 15, the exception reports fromBot and tag as missing.
            if (seen and 15 != 15) {
                throwMissingFieldException(seen, 15, descriptor)
            }
            // The !! holds because bit 1 is set only after decodeStringElement has returned a
            // string.
            return CombinationChoiceFromClientActionDto(playerId!!, fromBot, tag, isAccepted)
        }

        override fun serialize(encoder: Encoder, value: CombinationChoiceFromClientActionDto) {
            val output = encoder.beginStructure(descriptor)
            writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            // Element serializers in index order. The two nullable wrappers match fromBot and tag.
            return arrayOf(StringSerializer, BooleanSerializer.nullable, StringSerializer.nullable, BooleanSerializer)
        }

        fun writeSelf(self: CombinationChoiceFromClientActionDto, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // The base type writes first, into the same encoder. Then all four elements are
            // written, null values included, since none of them is optional.
            FromClientActionDto.writeSelf(self, output, serialDesc)
            output.encodeStringElement(serialDesc, 0, self.playerId)
            output.encodeNullableSerializableElement(serialDesc, 1, BooleanSerializer, self.fromBot)
            output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer, self.tag)
            output.encodeBooleanElement(serialDesc, 3, self.isAccepted)
        }
    }
}
