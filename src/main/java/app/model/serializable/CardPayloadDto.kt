package app.model.serializable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payload of a put card. The plug-in builds the sealed serializer over its subclasses, each tagged
 * by its own serial name.
 */
@Serializable
@SerialName("com.zenvevan.data.models.serializable.CardPayloadDto")
sealed class CardPayloadDto
