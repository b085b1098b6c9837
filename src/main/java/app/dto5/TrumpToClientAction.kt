/*
 * Sends the chosen trump suit and an optional action id to the client as one of ToClientAction's
 * sealed subtypes. serialize opens a structure and calls write$Self, which writes suit at index 0
 * and aid at index 1. deserialize accepts either in-order or indexed input, records each element
 * in a bit mask, and requires both. fieldSerializers and childSerializers must follow the same
 * index order as the descriptor.
 */
package app.dto5

import app.card.rank.Suit
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = TrumpToClientAction.Serializer::class)
data class TrumpToClientAction(val suit: Suit, override val aid: String?) : ToClientAction() {
    companion object {
        // Serializers per element index; null where a builtin one is used directly
        val fieldSerializers: Array<KSerializer<Suit>?> =
            arrayOf(Suit.serializer(), null)

        @JvmStatic
        fun `write$Self`(self: TrumpToClientAction, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeSerializableElement(serialDesc, 0, fieldSerializers[0]!!, self.suit)
            // aid is handed to the nullable element writer with the plain String serializer, so a
            // null id reaches the format as a null value.
            output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.aid)
        }
    }

    override fun toString(): String = "TrumpToClientActionDto(suit=$suit, aid=$aid)"

    override fun hashCode(): Int {
        var result = suit.hashCode()
        // A null aid hashes to 0, so for suit hash s and no aid, the result is 31 * s.
        result = 31 * result + aid.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrumpToClientAction) return false

        if (this.suit != other.suit) return false
        if (this.aid != other.aid) return false

        return true
    }

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object Serializer : GeneratedSerializer<TrumpToClientAction> {
        override val descriptor: SerialDescriptor

        init {
            // The serial name "trump" is this class's tag inside ToClientAction's sealed
            // serializer, which keys subtypes by serial name, so it must differ from every other
            // subtype listed there.
            val builder = PluginGeneratedSerialDescriptor("trump", Serializer, 2)
            builder.addElement("suit", false)
            // aid is non-optional: the key must be present, though its value may be null.
            builder.addElement("aid", false)
            descriptor = builder
        }

        override fun serialize(encoder: Encoder, value: TrumpToClientAction) {
            val desc = Serializer.descriptor
            val comp = encoder.beginStructure(desc)
            `write$Self`(value, comp, desc)
            comp.endStructure(desc)
            return Unit
        }

        override fun deserialize(decoder: Decoder): TrumpToClientAction {
            val desc = Serializer.descriptor
            val comp = decoder.beginStructure(desc)
            val serializers =
                TrumpToClientAction.fieldSerializers
            // Bit 1 marks suit and bit 2 marks aid, so 3 means both were read.
            var seen = 0
            var suit: Suit? = null
            var aid: String? = null
            if (comp.decodeSequentially()) {
                // Format delivers all elements in declaration order
                suit = comp.decodeSerializableElement(desc, 0, serializers[0]!!, null)
                aid = comp.decodeNullableSerializableElement(desc, 1, String.serializer(), null)
                seen = 3
            } else {
                var inp = true
                while (inp) {
                    val index = comp.decodeElementIndex(desc)
                    when (index) {
                        0 -> {
                            suit = comp.decodeSerializableElement(
                                desc,
                                0,
                                serializers[0]!!,
                                suit
                            )
                            seen = seen or 1
                        }
                        1 -> {
                            aid = comp.decodeNullableSerializableElement(
                                desc,
                                1,
                                String.serializer(),
                                aid
                            )
                            // OR-ing keeps the mask unchanged for a repeated key, and the last
                            // decoded value is the one kept.
                            seen = seen or 2
                        }
                        -1 -> inp = false
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            comp.endStructure(desc)
            // Both elements are required
            if (3 != (seen and 3)) {
                // Example: input with suit only leaves seen at 1; 1 and 3 is 1, not 3, so this
                // throws and reports aid as missing.
                throwMissingFieldException(seen, 3, desc)
            }
            // suit!! holds because the check above throws first when suit was never read.
            return TrumpToClientAction(suit!!, aid)

        }

        override fun childSerializers(): Array<KSerializer<*>> {
            // aid's entry is wrapped with nullable so that the child serializer for index 1 admits
            // null, matching write$Self's nullable writer.
            return arrayOf(TrumpToClientAction.fieldSerializers[0]!!, String.serializer().nullable)
        }
    }
}
