/*
 * A client-to-server exit request that names the player and carries an optional fromBot flag, with
 * equality by value and a hand-written kotlinx.serialization serializer. Serializer.serialize
 * delegates to the companion write, which hands the object to FromClientActionDto.writeSelf before
 * encoding playerId as a string element at index 0 and fromBot as a nullable Boolean at index 1.
 * deserialize reads the same indices and requires both keys before it constructs the object.
 */
package app.dto5

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(ExitFromClientActionDto.Serializer::class)
class ExitFromClientActionDto(
    override val playerId: String,
    override val fromBot: Boolean?
) : FromClientActionDto() {

    override fun toString() = "ExitFromClientActionDto(playerId=$playerId, fromBot=$fromBot)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExitFromClientActionDto) return false

        if (playerId != other.playerId) return false
        if (fromBot != other.fromBot) return false

        return true
    }

    /**
     * Takes the playerId hash times 31 plus the fromBot hash, with null counting as 0, mirroring
     * the fields that equals compares.
     */
    override fun hashCode(): Int {
        var r = playerId.hashCode()
        r = 31 * r + (fromBot?.hashCode() ?: 0)
        return r
    }

    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<ExitFromClientActionDto> {
        /**
         * Serial name "exit". Both elements are non-optional, so the fromBot key must appear even
         * when its value is null.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("exit", this, 2).apply {
            addElement("playerId", false)
            addElement("fromBot", false)
        }

        override fun serialize(encoder: Encoder, value: ExitFromClientActionDto) {
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                String.serializer(),
                Boolean.serializer().nullable
            )
        }

        override fun deserialize(decoder: Decoder): ExitFromClientActionDto {
            val descriptor = descriptor
            val composite: CompositeDecoder = decoder.beginStructure(descriptor)
            var playerId: String? = null
            var fromBot: Boolean? = null
            var seen = 0
            // playerId is read with the primitive string decoder rather than a serializer.
            // Sequential mode reads both elements in order and sets seen = 3 in one step.
            if (composite.decodeSequentially()) {
                playerId = composite.decodeStringElement(descriptor, 0)
                fromBot = composite.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), null)
                seen = 3
            } else {
                // In keyed mode, playerId sets bit 1 and a repeated playerId key simply overwrites
                // it, while fromBot sets bit 2 and receives its earlier value as previous. Unknown
                // indices throw UnknownFieldException.
                while (true) {
                    val index: Int = composite.decodeElementIndex(descriptor)
                    when (index) {
                        0 -> {
                            playerId = composite.decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            fromBot = composite.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), fromBot)
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // Example: input with only playerId ends with seen = 1, and 1 and 3 = 1, which is not
            // 3, so throwMissingFieldException fires. When the check passes, playerId!! cannot
            // fail, because bit 1 is set only after a string was read.
            composite.endStructure(descriptor)
            // both elements are required
            if (3 != (seen and 3)) throwMissingFieldException(seen, 3, descriptor)
            return ExitFromClientActionDto(
                playerId!!,
                fromBot
            )
        }
    }

    companion object {

        /**
         * FromClientActionDto.writeSelf runs first with the same encoder and descriptor, and then
         * playerId and fromBot are written at indices 0 and 1.
         */
        internal fun write(
            self: ExitFromClientActionDto,
            output: CompositeEncoder,
            serialDesc: SerialDescriptor
        ) {
            FromClientActionDto.writeSelf(self, output, serialDesc)
            output.encodeStringElement(serialDesc, 0, self.playerId)
            output.encodeNullableSerializableElement(serialDesc, 1, Boolean.serializer().nullable, self.fromBot)
        }
    }
}
