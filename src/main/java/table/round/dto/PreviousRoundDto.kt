/*
 * Serializable snapshot of a previous round's bribes, optional card deck and points.
 */
package table.round.dto

import app.dto3.PointItemDto
import cards.dto.BribeDto
import cards.dto.CardDeckDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.round.PreviousRoundDto")
data class PreviousRoundDto(
    val bribes: List<BribeDto>,
    val cardDeck: CardDeckDto?,
    val points: List<PointItemDto>
) {
    /**
     * Empty companion lets extension functions be declared on PreviousRoundDto.Companion.
     */
    companion object;
}
