/*
 * Serializable round state where every field may be absent.
 */
package table.round.dto

import app.card.rank.Suit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.round.RoundDto")
data class RoundDto(
    val roundNumber: Int? = null,
    val numberOfBribe: Int? = null,
    val trump: Suit? = null,
){
    companion object
}
