/*
 * Holds a game's creation time, its counters, the current round and an optional previous round;
 * the rounds are serialized under the keys party and previousParty.
 */
package table2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import table.round.dto.PreviousRoundDto
import table.round.dto.RoundDto

@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.GameInfoDto")
data class GameInfoDto(
    val createdAt: String,
    val gameNumber: Int,
    val roundNumberTotal: Int,
    @SerialName("party")
    val round: RoundDto,
    @SerialName("previousParty")
    val previousRound: PreviousRoundDto? = null
)
