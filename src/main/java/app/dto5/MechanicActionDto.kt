package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.actions.MechanicActionDto")
sealed class MechanicActionDto
