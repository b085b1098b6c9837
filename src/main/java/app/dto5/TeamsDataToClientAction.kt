/*
 * Carries two teams' member lists and an optional action id to the client, with its own
 * kotlinx.serialization serializer. Serializer.serialize opens a structure and hands off to
 * write$Self, which emits team1, team2 and aid as elements 0 to 2. deserialize reads them back
 * either in order or by index, and tracks which ones arrived in a bit mask. fieldSerializers is
 * the shared table that both directions and childSerializers index into, so the descriptor, the
 * table and both decode paths must keep the same element order.
 */
package app.dto5

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = TeamsDataToClientAction.Serializer::class)
data class TeamsDataToClientAction(
    val team1: List<String>,
    val team2: List<String>,
    override val aid: String?
) : ToClientAction() {
    companion object {
        // Serializers per element index; null where a builtin one is used directly
        val fieldSerializers: Array<KSerializer<List<String>>?> =
            arrayOf(ListSerializer(String.serializer()), ListSerializer(String.serializer()), null)

        @JvmStatic
        fun `write$Self`(self: TeamsDataToClientAction, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            val serializers = fieldSerializers
            output.encodeSerializableElement(serialDesc, 0, serializers[0]!!, self.team1)
            output.encodeSerializableElement(serialDesc, 1, serializers[1]!!, self.team2)
            // aid goes through the nullable element writer with the plain String serializer, so a
            // null id is passed to the format as a null value rather than being skipped here.
            output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), self.aid)
        }
    }

    override fun toString(): String = "TeamsDataToClientActionDto(team1=$team1, team2=$team2, aid=$aid)"

    override fun hashCode(): Int {
        var result = team1.hashCode()
        result = 31 * result + team2.hashCode()
        // A null aid hashes to 0, so for team1 hash a, team2 hash b and no aid, the result is 31 *
        // (31 * a + b).
        result = 31 * result + aid.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TeamsDataToClientAction) return false

        if (this.team1 != other.team1) return false
        if (this.team2 != other.team2) return false
        if (this.aid != other.aid) return false

        return true
    }

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object Serializer : GeneratedSerializer<TeamsDataToClientAction> {
        override val descriptor: SerialDescriptor

        init {
            // The serial name "partner" is also this type's tag in ToClientAction's sealed
            // serializer, which maps subtypes by serial name, so it must differ from every other
            // subtype listed there; the count 3 must match the addElement calls below.
            val builder = PluginGeneratedSerialDescriptor("partner", Serializer, 3)
            builder.addElement("team1", false)
            builder.addElement("team2", false)
            // aid is non-optional like the lists, so a payload without an aid key fails to decode,
            // even though its value may be null.
            builder.addElement("aid", false)
            descriptor = builder
        }

        override fun serialize(encoder: Encoder, value: TeamsDataToClientAction) {
            val desc = Serializer.descriptor
            val comp = encoder.beginStructure(desc)
            `write$Self`(value, comp, desc)
            comp.endStructure(desc)
            return Unit
        }

        override fun deserialize(decoder: Decoder): TeamsDataToClientAction {
            val desc = Serializer.descriptor
            val comp = decoder.beginStructure(desc)
            val serializers =
                TeamsDataToClientAction.fieldSerializers
            // seen collects one bit per element read: 1 for team1, 2 for team2 and 4 for aid, so 7
            // means all three arrived.
            var seen = 0
            var aid: String? = null
            var team1: List<String>? = null
            var team2: List<String>? = null
            if (comp.decodeSequentially()) {
                // Format delivers all elements in declaration order
                team1 = comp.decodeSerializableElement(desc, 0, serializers[0]!!, null)
                team2 = comp.decodeSerializableElement(desc, 1, serializers[1]!!, null)
                aid = comp.decodeNullableSerializableElement(desc, 2, String.serializer(), null)
                seen = 7
            } else {
                var inp = true
                while (inp) {
                    // decodeElementIndex yields indices in whatever order the input has them, and
                    // -1 once the structure is exhausted; any other index throws.
                    val index = comp.decodeElementIndex(desc)
                    when (index) {
                        0 -> {
                            team1 = comp.decodeSerializableElement(
                                desc,
                                0,
                                serializers[0]!!,
                                team1
                            )
                            // OR-ing leaves the mask unchanged for a repeated key, and the later
                            // decoded value is the one kept.
                            seen = seen or 1
                        }
                        1 -> {
                            team2 = comp.decodeSerializableElement(
                                desc,
                                1,
                                serializers[1]!!,
                                team2
                            )
                            seen = seen or 2
                        }
                        2 -> {
                            aid = comp.decodeNullableSerializableElement(
                                desc,
                                2,
                                String.serializer(),
                                aid
                            )
                            seen = seen or 4
                        }
                        -1 -> inp = false
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            comp.endStructure(desc)
            // All three elements are required
            if (7 != (seen and 7)) {
                // Example: input with team1 and team2 but no aid leaves seen at 3; 3 and 7 is 3,
                // not 7, so this throws and reports the element whose bit is absent.
                throwMissingFieldException(seen, 7, desc)
            }
            // The !! cannot fail here, because the mask check throws first whenever a list was
            // never read; aid stays nullable as declared.
            return TeamsDataToClientAction(team1!!, team2!!, aid)

        }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(TeamsDataToClientAction.fieldSerializers[0]!!, TeamsDataToClientAction.fieldSerializers[1]!!, String.serializer().nullable)
        }
    }
}
