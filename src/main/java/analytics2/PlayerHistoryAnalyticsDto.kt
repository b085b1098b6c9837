/*
 * Serializes a player's history analytics record with a hand-written kotlinx.serialization
 * serializer and exposes the record as a Player. The record holds a required playerId plus an
 * optional live-duration percentage, an optional list of combination records and optional
 * achievements. The companion keeps one shared child-serializer array, so the list serializer is
 * built once and then reused by the descriptor, write, deserialize and childSerializers. Write
 * leaves out null optional fields unless the encoder asks for defaults. Deserialize fills the
 * fields by element index, records them in a bitmask and only insists on playerId.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package analytics2

import G8.AchievementsDto
import game.player.Player
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import app.dto5.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@Serializable(with = PlayerHistoryAnalyticsDto.Serializer::class)
data class PlayerHistoryAnalyticsDto(
    override val playerId: String,
    val liveDurationPercentage: Int? = null,
    val combinations: List<CombinationAnalyticsDto>? = null,
    val achievements: AchievementsDto? = null,
) : Player {

    companion object {
        /**
         * Only slot 2, the list serializer, is filled. The other slots are null because their
         * serializers are fetched directly wherever they are used, so callers index this array
         * only at 2, and only with !!. The cast to KSerializer<Any> forces the decoded value to be
         * cast back to List<CombinationAnalyticsDto>?.
         */
        @Suppress("UNCHECKED_CAST")
        private val CHILD_SERIALIZERS: Array<KSerializer<Any>?> = arrayOf<KSerializer<Any>?>(
            null,
            null,
            ListSerializer(CombinationAnalyticsDto.Serializer) as KSerializer<Any>,
            null
        )

        fun write(self: PlayerHistoryAnalyticsDto, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            val f1 = getChildSerializers()
            output.encodeStringElement(serialDesc, 0, self.playerId)

            // A null optional field is written only when the format asks for defaults. For
            // example, with a null liveDurationPercentage and a format that skips defaults,
            // element 1 is left out, and decoding later restores null.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.liveDurationPercentage != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, Int.serializer(), self.liveDurationPercentage)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.combinations != null) {
                // Slot 2 holds the list serializer for CombinationAnalyticsDto, which is why it
                // needs the same skip-when-null rule as the other optional fields.
                output.encodeNullableSerializableElement(serialDesc, 2, f1[2]!!, self.combinations)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.achievements != null) {
                output.encodeNullableSerializableElement(serialDesc, 3, AchievementsDto.serializer(), self.achievements)
            }
        }

        fun getChildSerializers(): Array<KSerializer<Any>?> {
            return CHILD_SERIALIZERS
        }
    }

    object Serializer : GeneratedSerializer<PlayerHistoryAnalyticsDto> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor(
                "games.jass.logic.data.models.serializable.player.analytics.PlayerHistoryAnalyticsDto"
            ) {
                element("playerId", String.serializer().descriptor)
                // Marking these three elements optional lets input leave them out without error;
                // playerId is not marked optional.
                element("liveDurationPercentage", Int.serializer().nullable.descriptor, isOptional = true)
                element("combinations", getChildSerializers()[2]!!.nullable.descriptor, isOptional = true)
                element("achievements", AchievementsDto.serializer().nullable.descriptor, isOptional = true)
            }

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): PlayerHistoryAnalyticsDto {
            val serializers = getChildSerializers()
            val output = decoder.beginStructure(descriptor)
            var playerId: String? = null
            var liveDurationPercentage: Int? = null
            var combinations: List<CombinationAnalyticsDto>? = null
            var achievements: AchievementsDto? = null
            // Bit 1 marks playerId, bit 2 liveDurationPercentage, bit 4 combinations and bit 8
            // achievements, so 15 means all four fields are present.
            var seen1 = 0

            // In sequential mode all four elements arrive in index order, and no null is given as
            // the previous value.
            if (output.decodeSequentially()) {
                playerId = output.decodeStringElement(descriptor, 0)
                liveDurationPercentage = output.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), null)
                combinations = output.decodeNullableSerializableElement(descriptor, 2, serializers[2]!!, null) as List<CombinationAnalyticsDto>?
                achievements = output.decodeNullableSerializableElement(descriptor, 3, AchievementsDto.serializer(), null)
                seen1 = 15
            } else {
                var looping = true
                while (looping) {
                    val currentField = output.decodeElementIndex(descriptor)
                    when (currentField) {
                        -1 -> looping = false
                        0 -> {
                            playerId = output.decodeStringElement(descriptor, 0)
                            seen1 = seen1 or 1
                        }
                        1 -> {
                            // The current value is passed in as the previous value, so a format
                            // that repeats an element can build on what was already decoded.
                            liveDurationPercentage = output.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), liveDurationPercentage)
                            seen1 = seen1 or 2
                        }
                        2 -> {
                            combinations =
                                output.decodeNullableSerializableElement(descriptor, 2, serializers[2]!!, combinations) as List<CombinationAnalyticsDto>?
                            seen1 = seen1 or 4
                        }
                        3 -> {
                            achievements = output.decodeNullableSerializableElement(descriptor, 3, AchievementsDto.serializer(), achievements)
                            seen1 = seen1 or 8
                        }
                        else -> throw UnknownFieldException(currentField)
                    }
                }
            }
            output.endStructure(descriptor)
            // Only playerId is required; the other fields default to null
            if ((seen1 and 1) != 1) {
                // For example, input that carries only combinations gives seen1 = 4, so the
                // exception names "playerId". The bits for the optional fields are never checked.
                throw MissingFieldException(listOf(descriptor.getElementName(0)), descriptor.serialName)
            }
            return PlayerHistoryAnalyticsDto(
                playerId!!,
                liveDurationPercentage,
                combinations,
                achievements
            )
        }

        /**
         * Structure handling lives here, and write does only the element work.
         */
        override fun serialize(encoder: Encoder, value: PlayerHistoryAnalyticsDto) {
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        /**
         * Each optional element is wrapped as nullable here, matching the nullable descriptors
         * declared above.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val serializers = getChildSerializers()
            return arrayOf(
                String.serializer(),
                Int.serializer().nullable,
                serializers[2]!!.nullable,
                AchievementsDto.serializer().nullable
            )
        }

        /**
         * The class has no type parameters, so this falls back to the interface default.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return super.typeParametersSerializers()
        }
    }
}
