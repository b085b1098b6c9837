package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Server action sent to the client (the host's `mechanicActions`). The plug-in builds its sealed
 * serializer over every subclass; each subtype's serial name tags it in the output.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.actions.ToClientActionDto")
sealed class ToClientAction {
    /** Id of the action, if the server gave one. */
    abstract val aid: String?
}
