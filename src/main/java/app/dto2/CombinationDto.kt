package app.dto2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire name must match the sender's; cards and reasons may be omitted.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.combinations.CombinationDto")
data class CombinationDto(
    val id: String,
    val type: String,
    val cards: List<Int>? = null,
    val reasons: List<String>? = null
) {

    companion object {
        // The hand-written serializers of app.dto5 name the element serializer this way.
        val Serializer: KSerializer<CombinationDto> get() = serializer()
    }
}

/**
 * The name the scene and action DTOs give a combination on the wire.
 */
typealias Combination = CombinationDto
