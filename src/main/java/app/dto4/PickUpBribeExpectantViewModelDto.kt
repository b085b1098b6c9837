package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The wire name is this fixed string, so the class can be renamed or moved without changing the
 * encoding.
 */
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.PickUpBribeExpectantViewModelDto")
data class PickUpBribeExpectantViewModelDto(
    val expectant: PickUpBribeExpectantDto,
    // Optional; only encoded when not null (or when defaults are encoded).
    val hasAcceptedCombinations: Boolean? = null,
) {
    companion object {
    }
}
