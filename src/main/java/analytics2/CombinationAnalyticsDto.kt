/*
 * Encodes and decodes a combination analytics record, made of a type string and two integer
 * counts, through a hand-written kotlinx.serialization serializer. The companion's write emits the
 * three elements in index order, and Serializer.serialize wraps that call between beginStructure
 * and endStructure. Deserialize reads the elements either all in one sequential pass or one by one
 * by element index, and records each field it receives in a bitmask. The order of the descriptor's
 * elements defines indices 0 to 2, and write and deserialize both rely on them.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package analytics2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import app.dto5.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@Serializable(with = CombinationAnalyticsDto.Serializer::class)
data class CombinationAnalyticsDto(
    val type: String,
    val count: Int,
    val acceptedCounts: Int,
) {
    companion object {
        /**
         * The caller must already have begun the structure and must end it afterwards; this method
         * only writes elements 0, 1 and 2 and never skips any of them.
         */
        fun write(self: CombinationAnalyticsDto, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.type)
            output.encodeIntElement(serialDesc, 1, self.count)
            output.encodeIntElement(serialDesc, 2, self.acceptedCounts)
        }

    }

    object Serializer : GeneratedSerializer<CombinationAnalyticsDto> {
        /**
         * The serial name appears in MissingFieldException messages, and the order of the element
         * calls below fixes each field's index.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
                "games.jass.logic.data.models.serializable.player.analytics.CombinationAnalyticsDto"
            ) {
                element("type", String.serializer().descriptor)
                element("count", Int.serializer().descriptor)
                element("acceptedCounts", Int.serializer().descriptor)
            }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(String.serializer(), Int.serializer(), Int.serializer())
        }

        override fun serialize(encoder: Encoder, value: CombinationAnalyticsDto) {
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): CombinationAnalyticsDto {
            val output = decoder.beginStructure(descriptor)
            var type: String? = null
            var count = 0
            var acceptedCounts = 0
            // Bit 0 marks type, bit 1 marks count and bit 2 marks acceptedCounts, so 7 means all
            // three fields arrived.
            var seen = 0
            // In sequential mode the decoder delivers every element in index order with none left
            // out, so all three bits are set together.
            if (output.decodeSequentially()) {
                type = output.decodeStringElement(descriptor, 0)
                count = output.decodeIntElement(descriptor, 1)
                acceptedCounts = output.decodeIntElement(descriptor, 2)
                seen = 7
            } else {
                var looping = true
                while (looping) {
                    // The value -1 marks the end of the structure; any index other than 0 to 2 is
                    // rejected as an unknown field.
                    val currentField = output.decodeElementIndex(descriptor)
                    when (currentField) {
                        -1 -> looping = false
                        0 -> {
                            type = output.decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            count = output.decodeIntElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            acceptedCounts = output.decodeIntElement(descriptor, 2)
                            seen = seen or 4
                        }
                        else -> throw UnknownFieldException(currentField)
                    }
                }
            }
            output.endStructure(descriptor)
            // All three fields are required
            if ((seen and 7) != 7) {
                // For example, if only type and count arrive, seen is 3 and bit 2 is clear, so the
                // exception lists just "acceptedCounts".
                val missingFields = (0 until 3)
                    .filter { (seen and (1 shl it)) == 0 }
                    .map { descriptor.getElementName(it) }
                throw MissingFieldException(missingFields, descriptor.serialName)
            }
            // The type!! cannot fail here, because the check above has confirmed that bit 0 is set
            // and that type was assigned.
            return CombinationAnalyticsDto(type!!, count, acceptedCounts)
        }

        /**
         * The class has no type parameters, so this falls back to the interface default.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return super.typeParametersSerializers()
        }
    }
}
