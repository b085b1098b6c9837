/*
 * Mechanic action, tagged "continue", carrying the table state, the reason play continues and an
 * optional payload.
 */
package app.dto5

import table2.JassTableDto
import game.payload.GamePayload
import game.reason.ContinueGameReason
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("continue")
data class ContinueGameMechanicActionDto(
    val table: JassTableDto,
    val reason: ContinueGameReason,
    val payload: GamePayload?
): MechanicActionDto()
