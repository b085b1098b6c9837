/*
 * Serializes an action sent to a client: a list of winner combinations and an aid string that may
 * be null. The companion keeps a two-slot serializer array; the first slot holds the list
 * serializer and the second stays empty, because aid uses the string serializer directly.
 * deserialize collects both elements, in fixed order or by reported index, into a two-bit mask and
 * requires both of them. serialize wraps writeSelf, which lets the base type write through
 * writeBase and then writes both elements.
 */
package app.dto5

import app.dto2.WinnerCombinationsDto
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

@Serializable(with = WinnerCombinationsToClientActionDto.Serializer::class)
data class WinnerCombinationsToClientActionDto(
    val winnerCombinations: List<WinnerCombinationsDto>,
    override val aid: String?
) : ToClientAction() {

    companion object {
        /**
         * Slot 0 holds the list serializer. Slot 1 stays null because aid is encoded with the
         * plain string serializer.
         */
        private val childSerializers: Array<KSerializer<*>?>
        fun getChildSerializers(): Array<KSerializer<*>?> = childSerializers
        init {
            childSerializers = arrayOfNulls<KSerializer<*>?>(2).also {
                it[0] = ArrayListSerializer(WinnerCombinationsDto.Serializer)
            }
        }
    }

    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<WinnerCombinationsToClientActionDto> {
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("winComb", this, 2).apply {
                addElement("winnerCombinations", false)
                // aid is required even though it is nullable: input must carry it, and null is an
                // allowed value.
                addElement("aid", false)
            }

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): WinnerCombinationsToClientActionDto {
            val chld = getChildSerializers()
            var winnerCombinations: List<WinnerCombinationsDto>? = null
            var aid: String? = null
            // Bit mask of the elements that were read
            var seen = 0
            val composite = decoder.beginStructure(descriptor)
            if (composite.decodeSequentially()) {
                winnerCombinations = composite.decodeSerializableElement(
                    descriptor,
                    0,
                    chld[0] as KSerializer<List<WinnerCombinationsDto>>,
                    winnerCombinations
                )
                aid = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, aid)
                // Fixed-order mode reads both elements in turn and sets the mask to 3.
                seen = 3
            } else {
                var reading = true
                while (reading) {
                    // Indexes arrive in any order until DECODE_DONE. Index 0 sets bit 1, index 1
                    // sets bit 2, and any other index raises UnknownFieldException.
                    when (val index = composite.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> reading = false
                        0 -> {
                            winnerCombinations = composite.decodeSerializableElement(
                                descriptor,
                                0,
                                chld[0] as KSerializer<List<WinnerCombinationsDto>>,
                                winnerCombinations
                            )
                            seen = seen or 1
                        }
                        1 -> {
                            aid = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, aid)
                            seen = seen or 2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            composite.endStructure(descriptor)
            // Example: input with only the list gives seen = 1. Since 1 and 3 = 1, which is not 3,
            // decoding fails and reports aid as missing instead of defaulting it to null.
            if (seen and 3 != 3) {
                throwMissingFieldException(seen, 3, descriptor)
            }
            // The !! on the list holds once bit 1 has passed the check. aid may properly be null
            // here.
            return WinnerCombinationsToClientActionDto(winnerCombinations!!, aid)
        }

        override fun serialize(encoder: Encoder, value: WinnerCombinationsToClientActionDto) {
            val output = encoder.beginStructure(descriptor)
            writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            val array = getChildSerializers()
            // In index order: the list serializer from slot 0, which init always fills, then a
            // nullable string serializer for aid.
            return arrayOf(array[0]!!, StringSerializer.nullable)
        }

        @Suppress("UNCHECKED_CAST")
        fun writeSelf(self: WinnerCombinationsToClientActionDto, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            val chld = getChildSerializers()
            // The base type writes first, through ToClientAction.writeBase, on the same encoder
            // and descriptor.
            ToClientAction.writeBase(self, output, serialDesc)
            output.encodeSerializableElement(
                serialDesc,
                0,
                chld[0] as KSerializer<List<WinnerCombinationsDto>>,
                self.winnerCombinations
            )
            // aid is written even when it is null, because the descriptor marks it required.
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer, self.aid)
        }
    }
}
