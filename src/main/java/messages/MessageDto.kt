package messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Sealed hierarchy; the plugin builds a polymorphic serializer over all subclasses.
@Serializable
@SerialName("games.jass.logic.data.models.serializable.messages.MessageDto")
sealed class MessageDto
