/*
 * Serializable game number and current round; the round is read and written under the JSON key
 * party.
 */
package table2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import table.round.dto.RoundDto

@Serializable
data class ClientGameInfoDto(
    val gameNumber: Int,
    @SerialName("party")
    val round: RoundDto
)
