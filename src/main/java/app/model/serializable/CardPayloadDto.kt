package app.model.serializable

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.SerialName

/**
 * Payload of a put card. The plug-in builds the sealed serializer over its subclasses, each tagged
 * by its own serial name.
 */
@Serializable
@SerialName("com.zenvevan.data.models.serializable.CardPayloadDto")
sealed class CardPayloadDto {

    @OptIn(InternalSerializationApi::class)
    companion object {
        /**
         * The two arrays are matched by position, so a new subclass must be added to both at the
         * same index.
         */
        fun resolveSerializer(): KSerializer<CardPayloadDto> = SealedClassSerializer(
            "com.zenvevan.data.models.serializable.CardPayloadDto",
            CardPayloadDto::class,
            arrayOf(
                CardCoordinatesDto::class
            ),
            arrayOf(
                CardCoordinatesDto.serializer()
            )
        )
        /**
         * PUBLICATION lets racing threads each build a serializer, but only the first one stored
         * is kept.
         */
        val serializerLazy: Lazy<KSerializer<CardPayloadDto>> = lazy(LazyThreadSafetyMode.PUBLICATION) { resolveSerializer() }
    }
}
