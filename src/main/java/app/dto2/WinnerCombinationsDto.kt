package app.dto2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This SerialName is the polymorphic type discriminator; changing it breaks decoding of existing
 * payloads.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.combinations.WinnerCombinationsDto")
data class WinnerCombinationsDto(
    val reason: String,
    val playerId: String,
    val combinations: List<CombinationDto>,
) {

    companion object {
        // The hand-written serializers of app.dto5 name the element serializer this way.
        val Serializer: KSerializer<WinnerCombinationsDto> get() = serializer()
    }
}
