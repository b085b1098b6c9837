/*
 * Defines the coordinate payload of a put card, a pair of floats, with a hand-written kotlinx
 * serializer. serialize hands the value to writeSelf between beginStructure and endStructure.
 * deserialize reads the elements either sequentially or by index and records each one seen in a
 * bitmask before building the object. Both elements are required, so a missing x or y fails
 * decoding. equals and hashCode compare through Float.compareTo and toBits, which keeps the two
 * consistent.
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

@Serializable(with = CardCoordinatesDto.CardCoordinatesDtoSerializer::class)
class CardCoordinatesDto(
    val xCoordinate: Float,
    val yCoordinate: Float
) : CardPayloadDto() {

    companion object {

        @JvmStatic
        fun writeSelf(self: CardCoordinatesDto, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeFloatElement(serialDesc, 0, self.xCoordinate)
            output.encodeFloatElement(serialDesc, 1, self.yCoordinate)
        }
    }

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object CardCoordinatesDtoSerializer : GeneratedSerializer<CardCoordinatesDto> {

        /**
         * CARD_COORDINATES is the serial name, which the sealed serializer in CardPayloadDto uses
         * as the type tag; on the wire the fields are named x and y, not xCoordinate and
         * yCoordinate.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("CARD_COORDINATES", this, 2).apply {
            addElement("x", false)
            addElement("y", false)
        }

        /**
         * The order must match the element indices: 0 for x, 1 for y.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            Float.serializer(),
            Float.serializer()
        )

        override fun deserialize(decoder: Decoder): CardCoordinatesDto {
            var bitMask0: Int
            var xCoordinate: Float
            var yCoordinate: Float
            val structDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
            // Formats that decode sequentially deliver every element in index order, so both are
            // read directly and the mask is set to 3, bits 0 and 1.
            if (structDecoder.decodeSequentially()) {
                xCoordinate = structDecoder.decodeFloatElement(descriptor, 0)
                yCoordinate = structDecoder.decodeFloatElement(descriptor, 1)
                bitMask0 = 3
            } else {
                var end: Boolean = false
                // The zero start values are placeholders; the mask, not these values, decides
                // whether a field arrived.
                xCoordinate = 0f
                yCoordinate = 0f
                bitMask0 = 0
                end = true
                while (end) {
                    // Indices come in the input's order; -1 means no more elements, and any index
                    // other than 0 or 1 throws UnknownFieldException.
                    val elementIndex: Int = structDecoder.decodeElementIndex(descriptor)
                    when (elementIndex) {
                        -1 -> {
                            end = false
                            continue
                        }
                        0 -> {
                            xCoordinate = structDecoder.decodeFloatElement(descriptor, 0)
                            bitMask0 = bitMask0 or 0x00000001
                            continue
                        }
                        1 -> {
                            yCoordinate = structDecoder.decodeFloatElement(descriptor, 1)
                            bitMask0 = bitMask0 or 0x00000002
                            continue
                        }
                        else -> throw UnknownFieldException(elementIndex)
                    }
                }
            }
            structDecoder.endStructure(descriptor)
            // Both coordinates are required
            if (3 != (bitMask0 and 3)) {
                // Example: input with only x gives mask 1; 1 and 3 is 1, not 3, so decoding fails
                // and reports y as missing.
                throwMissingFieldException(bitMask0, 3, descriptor)
            }
            return CardCoordinatesDto(xCoordinate, yCoordinate)
        }

        override fun serialize(encoder: Encoder, value: CardCoordinatesDto) {
            val structEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
            CardCoordinatesDto.writeSelf(value, structEncoder, descriptor)
            structEncoder.endStructure(descriptor)
        }

        /**
         * The class has no type parameters, so the interface default is kept.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return super.typeParametersSerializers()
        }
    }

    override fun toString(): String {
        return "CardCoordinatesPayloadDto(x=$xCoordinate, y=$yCoordinate)"
    }

    override fun hashCode(): Int {
        var result = xCoordinate.toBits()
        result = 31 * result + yCoordinate.toBits()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardCoordinatesDto) return false
        // Unlike ==, compareTo counts NaN as equal to NaN and 0f as unequal to -0f; toBits in
        // hashCode follows the same rules, so equal objects get equal hashes.
        if (xCoordinate.compareTo(other.xCoordinate) != 0) return false
        if (yCoordinate.compareTo(other.yCoordinate) != 0) return false
        return true
    }
}
