/*
 * Defines a server-to-client message that carries a game table, a continue reason, an optional
 * payload and an optional aid, with equality by value and a hand-written kotlinx.serialization
 * serializer. Encoding goes from Serializer.serialize to the companion write, which lets
 * ToClientAction.writeBase act on the same structure before writing elements 0 to 3 in descriptor
 * order. Decoding reads those same four indices back, records which ones arrived in a bitmask, and
 * rejects input that lacks any of them before building the object. The element indices in
 * descriptor, childSerializers, write and deserialize must stay aligned, or fields end up in the
 * wrong slots.
 */
package app.dto5

import game.payload.GamePayload
import table2.GameTableDto
import game.reason.ContinueGameReason
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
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

/**
 * payload goes through PolymorphicSerializer, which looks up the concrete GamePayload subclass in
 * the format's serializers module when encoding or decoding.
 */
@Serializable(ContinueGameToClientActionDto.Serializer::class)
class ContinueGameToClientActionDto(
    val table: GameTableDto,
    val reason: ContinueGameReason,
    val payload: GamePayload?,
    override val aid: String?
) : ToClientAction() {
    override fun toString(): String {
        return "ContinueGameToClientActionDto(table=$table, reason=$reason, payload=$payload, aid=$aid)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContinueGameToClientActionDto) return false
        if (table != other.table) return false
        if (reason != other.reason) return false
        if (payload != other.payload) return false
        if (aid != other.aid) return false
        return true
    }

    /**
     * Folds the four fields with multiplier 31 in the same order that equals checks them; a null
     * payload or aid adds 0, so the hash stays consistent with equals.
     */
    override fun hashCode(): Int {
        var r = table.hashCode()
        r = 31 * r + reason.hashCode()
        r = 31 * r + (payload?.hashCode() ?: 0)
        r = 31 * r + (aid?.hashCode() ?: 0)
        return r
    }

    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<ContinueGameToClientActionDto> {
        /**
         * Serial name "continue" with four elements, all marked non-optional, so even the nullable
         * payload and aid keys must appear in the input, though their values may be null.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("continue", this, 4).apply {
            addElement("table", false)
            addElement("reason", false)
            addElement("payload", false)
            addElement("aid", false)
        }

        override fun serialize(encoder: Encoder, value: ContinueGameToClientActionDto) {
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        /**
         * Order must match the element indices: 0 is table, 1 is reason, 2 is the nullable
         * polymorphic payload and 3 is the nullable aid.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                GameTableDto.serializer(),
                ContinueGameReason.serializer(),
                PolymorphicSerializer(GamePayload::class).nullable,
                String.serializer().nullable
            )
        }

        override fun deserialize(decoder: Decoder): ContinueGameToClientActionDto {
            val descriptor = descriptor
            val composite: CompositeDecoder = decoder.beginStructure(descriptor)
            var tableDto: GameTableDto? = null
            var reason: ContinueGameReason? = null
            var payload: GamePayload? = null
            var aid : String? = null
            var seen = 0
            // In sequential mode the decoder supplies elements in declaration order without index
            // lookups, so all four are read directly and every presence bit is set at once (15 =
            // 1|2|4|8).
            if (composite.decodeSequentially()) {
                tableDto = composite.decodeSerializableElement(descriptor, 0, GameTableDto.serializer(), null)
                reason = composite.decodeSerializableElement(descriptor, 1, ContinueGameReason.serializer(), null)
                payload = composite.decodeNullableSerializableElement(descriptor, 2, PolymorphicSerializer(GamePayload::class).nullable, null)
                aid = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer().nullable, null)
                seen = 15
            } else {
                // Otherwise indices arrive in input order. Each one sets its own bit (table 1,
                // reason 2, payload 4, aid 8), and the earlier value is passed back in if a key
                // repeats. DECODE_DONE ends the loop and any index outside 0 to 3 throws.
                forLoop@ while (true) {
                    val index: Int = composite.decodeElementIndex(descriptor)
                    when (index) {
                        0 -> {
                            tableDto = composite.decodeSerializableElement(descriptor, 0, GameTableDto.serializer(), tableDto)
                            seen = seen or 1
                        }
                        1 -> {
                            reason = composite.decodeSerializableElement(descriptor, 1, ContinueGameReason.serializer(), reason)
                            seen = seen or 2
                        }
                        2 -> {
                            payload = composite.decodeNullableSerializableElement(descriptor, 2, PolymorphicSerializer(GamePayload::class).nullable, payload)
                            seen = seen or 4
                        }
                        3 -> {
                            aid = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer().nullable, aid)
                            seen = seen or 8
                        }
                        CompositeDecoder.DECODE_DONE -> break@forLoop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // The structure is closed before validation. For example, input with table, reason and
            // payload but no aid gives seen = 7, and 7 and 15 = 7, which is not 15, so
            // throwMissingFieldException reports the absent element.
            composite.endStructure(descriptor)
            // all four elements are required
            if (15 != (seen and 15)) throwMissingFieldException(seen, 15, descriptor)
            // The !! on table and reason cannot fail here, because their bits are set only after a
            // decoded value was assigned, and the mask check above requires both bits.
            return ContinueGameToClientActionDto(
                tableDto!!,
                reason!!,
                payload,
                aid
            )
        }
    }

    companion object {

        /**
         * Takes the descriptor as a parameter and first passes the object to
         * ToClientAction.writeBase with the same encoder. It then writes elements in index order,
         * with payload and aid going through nullable serializers so that null values are
         * accepted.
         */
        internal fun write(
            self: ContinueGameToClientActionDto,
            output: CompositeEncoder,
            serialDesc: SerialDescriptor
        ) {
            ToClientAction.writeBase(self, output, serialDesc)
            output.encodeSerializableElement(serialDesc, 0, GameTableDto.serializer(), self.table)
            output.encodeSerializableElement(serialDesc, 1, ContinueGameReason.serializer(), self.reason)
            output.encodeNullableSerializableElement(
                serialDesc,
                2,
                PolymorphicSerializer(GamePayload::class).nullable,
                self.payload
            )
            output.encodeNullableSerializableElement(serialDesc, 3, String.serializer().nullable, self.aid)
        }
    }
}
