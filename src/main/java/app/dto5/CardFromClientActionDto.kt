/*
 * Serializes a client's card action to and from kotlinx.serialization formats: a player id, an
 * optional bot flag, an optional tag, an integer card and an optional list of combinations. The
 * Serializer object describes five indexed elements. deserialize reads them either in fixed order
 * or by the index the format reports, marks each one in a bit mask, and rejects input that lacks
 * any of the first four. serialize hands off to writeSelf, which lets the base type write first
 * and then writes the elements, leaving out a null combination list unless the format asks for
 * defaults. The companion holds the list serializer, which both directions fetch from it.
 */
package app.dto5

import app.dto2.Combination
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

@Serializable(with = CardFromClientActionDto.Serializer::class)
data class CardFromClientActionDto(
    override val playerId: String,
    override val fromBot: Boolean?,
    val tag: String?,
    val card: Int,
    val combinations: List<Combination>?
) : FromClientActionDto() {

    companion object {
        /**
         * Indexed like the descriptor's elements. Only slot 4 is filled, with the list serializer
         * for combinations; the other elements use primitive serializers named directly where they
         * are needed, so their slots stay null.
         */
        private val childSerializers: Array<KSerializer<*>?>
        fun getChildSerializers(): Array<KSerializer<*>?> = childSerializers
        init {
            childSerializers = arrayOfNulls<KSerializer<*>?>(5).also {
                it[4] = ArrayListSerializer(Combination.Serializer)
            }
        }
    }

    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<CardFromClientActionDto> {
        /**
         * The second argument of addElement says whether the element is optional. Only
         * combinations may be absent from input, so fromBot and tag must be present even when
         * their value is null.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("card", this, 5).apply {
                addElement("playerId", false)
                addElement("fromBot", false)
                addElement("tag", false)
                addElement("card", false)
                addElement("combinations", true)
            }

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): CardFromClientActionDto {
            val chld = getChildSerializers()
            var playerId: String? = null
            var fromBot: Boolean? = null
            var tag: String? = null
            // Zero is only a starting value: a missing card fails the mask check below, so it
            // never reaches the constructor.
            var card = 0
            var combinations: List<Combination>? = null
            // Bit mask of the elements that were read
            var seen = 0
            val composite = decoder.beginStructure(descriptor)
            // Formats that deliver every element in declaration order take this branch and read
            // all five by index. The mask is then set to 31, which is every bit from 1 to 16.
            if (composite.decodeSequentially()) {
                playerId = composite.decodeStringElement(descriptor, 0)
                fromBot = composite.decodeNullableSerializableElement(descriptor, 1, BooleanSerializer, fromBot)
                tag = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, tag)
                card = composite.decodeIntElement(descriptor, 3)
                combinations = composite.decodeNullableSerializableElement(
                    descriptor,
                    4,
                    chld[4] as KSerializer<List<Combination>>,
                    combinations as List<Combination>?
                )
                seen = 31
            } else {
                var reading = true
                // Other formats report element indexes one at a time, in any order, until
                // DECODE_DONE. A repeated index decodes again and sets the same bit. Any index
                // other than 0 to 4 raises UnknownFieldException.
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
                            card = composite.decodeIntElement(descriptor, 3)
                            seen = seen or 8
                        }
                        4 -> {
                            combinations = composite.decodeNullableSerializableElement(
                                descriptor,
                                4,
                                chld[4] as KSerializer<List<Combination>>,
                                combinations as List<Combination>?
                            )
                            seen = seen or 16
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            composite.endStructure(descriptor)
            // Only the low four bits, playerId through card, are required; combinations, bit 16,
            // may be missing. Example: input without tag gives 1|2|8|16 = 27, and 27 and 15 = 11,
            // which is not 15, so the exception reports the element whose bit 4 is unset.
            if (seen and 15 != 15) {
                throwMissingFieldException(seen, 15, descriptor)
            }
            // The mask check ensures playerId was read by decodeStringElement, so !! cannot fail
            // here. If combinations never arrived, it stays null.
            return CardFromClientActionDto(playerId!!, fromBot, tag, card, combinations)
        }

        /**
         * Opens one structure for this descriptor, fills it through writeSelf and closes it.
         * writeSelf takes the encoder and descriptor as arguments instead of opening a structure
         * of its own.
         */
        override fun serialize(encoder: Encoder, value: CardFromClientActionDto) {
            val output = encoder.beginStructure(descriptor)
            writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }

        @Suppress("UNCHECKED_CAST")
        override fun childSerializers(): Array<KSerializer<*>> {
            val array = getChildSerializers()
            return arrayOf(
                StringSerializer,
                BooleanSerializer.nullable,
                StringSerializer.nullable,
                IntSerializer,
                (array[4] as KSerializer<List<Combination>>).nullable
            )
        }

        @Suppress("UNCHECKED_CAST")
        fun writeSelf(self: CardFromClientActionDto, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // The base type's writeSelf runs first, on the same encoder and descriptor; then the
            // five elements go out in index order.
            FromClientActionDto.writeSelf(self, output, serialDesc)
            val chld = getChildSerializers()
            output.encodeStringElement(serialDesc, 0, self.playerId)
            output.encodeNullableSerializableElement(serialDesc, 1, BooleanSerializer, self.fromBot)
            output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer, self.tag)
            output.encodeIntElement(serialDesc, 3, self.card)
            // A null list is skipped unless the format asks to encode defaults, and the optional
            // slot decodes it back to null. A non-null list is always written, even when it is
            // empty.
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.combinations != null) {
                output.encodeNullableSerializableElement(
                    serialDesc,
                    4,
                    chld[4] as KSerializer<List<Combination>>,
                    self.combinations
                )
            }
        }
    }
}
