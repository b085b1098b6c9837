/*
 * Serializes a mechanic action that carries one required list of winner combinations. The
 * companion builds the list serializer once, and both directions fetch it from there. deserialize
 * reads the single element in fixed order or by reported index, and the mask check fails when the
 * element never arrives. serialize wraps writeSelf, which lets the base type write before the list
 * is encoded.
 */
package app.dto5

import app.dto2.WinnerCombinationsDto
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

@Serializable(with = WinnerCombinationsMechanicActionDto.Serializer::class)
data class WinnerCombinationsMechanicActionDto(
    val winnerCombinations: List<WinnerCombinationsDto>
) : MechanicActionDto() {

    companion object {
        /**
         * Has one slot, index 0, holding the list serializer for WinnerCombinationsDto. Both
         * deserialize and writeSelf cast it back to its list type.
         */
        private val childSerializers: Array<KSerializer<*>?>
        fun getChildSerializers(): Array<KSerializer<*>?> = childSerializers
        init {
            childSerializers = arrayOfNulls<KSerializer<*>?>(1).also {
                it[0] = ArrayListSerializer(WinnerCombinationsDto.Serializer)
            }
        }
    }

    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<WinnerCombinationsMechanicActionDto> {
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("winner_combination", this, 1).apply {
                // Marked required: the list has no default, so an absent element is an error, not
                // an empty list.
                addElement("winnerCombinations", false)
            }

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): WinnerCombinationsMechanicActionDto {
            val chld = getChildSerializers()
            var winnerCombinations: List<WinnerCombinationsDto>? = null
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
                // With only one element, the mask needs just one bit, 1.
                seen = 1
            } else {
                var reading = true
                while (reading) {
                    // Index 0 decodes the list and any other index raises UnknownFieldException.
                    // Reading stops at DECODE_DONE.
                    when (val index = composite.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> reading = false
                        0 -> {
                            winnerCombinations = composite.decodeSerializableElement(
                                descriptor,
                                0,
                                chld[0] as KSerializer<List<WinnerCombinationsDto>>,
                                winnerCombinations
                            )
                            seen = 1
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            composite.endStructure(descriptor)
            // If the list never came, seen stays 0. Since 0 and 1 = 0, which is not 1, the
            // missing-field exception names winnerCombinations.
            if (seen and 1 != 1) {
                throwMissingFieldException(seen, 1, descriptor)
            }
            // The !! is backed by the mask check, because bit 1 is set only after the list has
            // been decoded.
            return WinnerCombinationsMechanicActionDto(winnerCombinations!!)
        }

        override fun serialize(encoder: Encoder, value: WinnerCombinationsMechanicActionDto) {
            val output = encoder.beginStructure(descriptor)
            writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }

        /**
         * The companion's init filled slot 0, so the !! holds.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(getChildSerializers()[0]!!)

        @Suppress("UNCHECKED_CAST")
        fun writeSelf(
            self: WinnerCombinationsMechanicActionDto,
            output: CompositeEncoder,
            serialDesc: SerialDescriptor
        ) {
            val chld = getChildSerializers()
            // The base type writes first, on the same encoder and descriptor. Then the list is
            // written as element 0.
            MechanicActionDto.writeSelf(self, output, serialDesc)
            output.encodeSerializableElement(
                serialDesc,
                0,
                chld[0] as KSerializer<List<WinnerCombinationsDto>>,
                self.winnerCombinations
            )
        }
    }
}
