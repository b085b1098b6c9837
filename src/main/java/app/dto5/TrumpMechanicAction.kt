/*
 * Carries the trump suit as a mechanic action, with its own kotlinx.serialization serializer.
 * serialize wraps write$Self, which emits suit as the only element. deserialize reads it either in
 * order or by index, records its arrival in bit 1 of a mask, and then builds the instance. The
 * typealias at the end gives the same class a second name.
 */
package app.dto5

import app.card.rank.Suit
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = TrumpMechanicAction2.Serializer::class)
data class TrumpMechanicAction2(val suit: Suit) : MechanicActionDto() {
    companion object {
        val fieldSerializers: Array<KSerializer<Suit>> =
            arrayOf(Suit.serializer())

        @JvmStatic
        fun `write$Self`(self: TrumpMechanicAction2, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // suit goes through Suit.serializer() from fieldSerializers; this table has no null
            // slots, so no !! is needed.
            output.encodeSerializableElement(serialDesc, 0, fieldSerializers[0], self.suit)
        }
    }

    override fun toString(): String = "TrumpMechanicActionDto(suit=$suit)"

    /**
     * The hash is just the suit's hash, consistent with equals, which compares only suit.
     */
    override fun hashCode(): Int = suit.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrumpMechanicAction2) return false

        if (this.suit != other.suit) return false

        return true
    }

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object Serializer : GeneratedSerializer<TrumpMechanicAction2> {
        override val descriptor: SerialDescriptor

        init {
            val builder = PluginGeneratedSerialDescriptor("trump", Serializer, 1)
            // The single element is non-optional, so a payload without suit fails to decode; there
            // is no default to fall back on.
            builder.addElement("suit", false)
            descriptor = builder
        }

        override fun serialize(encoder: Encoder, value: TrumpMechanicAction2) {
            val desc = Serializer.descriptor
            val comp = encoder.beginStructure(desc)
            `write$Self`(value, comp, desc)
            comp.endStructure(desc)
            return Unit
        }

        override fun deserialize(decoder: Decoder): TrumpMechanicAction2 {
            val desc = Serializer.descriptor
            val comp = decoder.beginStructure(desc)
            val serializers =
                TrumpMechanicAction2.fieldSerializers
            var seen = 0
            var suit: Suit? = null
            if (comp.decodeSequentially()) {
                // Format delivers all elements in declaration order
                suit = comp.decodeSerializableElement(desc, 0, serializers[0], null)
                seen = 1
            } else {
                var inp = true
                while (inp) {
                    // Loops until decodeElementIndex returns -1; any index besides 0 throws.
                    val index = comp.decodeElementIndex(desc)
                    when (index) {
                        0 -> {
                            suit = comp.decodeSerializableElement(
                                desc,
                                0,
                                serializers[0],
                                suit
                            )
                            seen = seen or 1
                        }
                        -1 -> inp = false
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            comp.endStructure(desc)
            // Example: an empty object leaves seen at 0; 0 and 1 is 0, so this throws naming suit
            // as missing. Once the check passes, suit!! cannot fail.
            if (1 != (seen and 1)) {
                throwMissingFieldException(seen, 1, desc)
            }
            return TrumpMechanicAction2(suit!!)

        }

        override fun childSerializers(): Array<KSerializer<*>> {
            // The single entry matches element 0, the same serializer that write$Self and
            // deserialize use.
            return arrayOf(TrumpMechanicAction2.fieldSerializers[0])
        }
    }
}

/**
 * The name the action mappers (app.mapper.ProtocolMappers) give the trump action DTO.
 */
typealias TrumpMechanicActionDto = TrumpMechanicAction2
