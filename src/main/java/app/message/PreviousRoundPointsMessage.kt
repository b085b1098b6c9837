package app.message

import app.player2.ContractState
import time.Timestamp

/**
 * Result of the round just played: each team's points, the contract state, who committed and who won.
 */
data class PreviousRoundPointsMessage(
    val roundNumber: Int,
    val points: List<RoundPoints>,
    val contractState: ContractState,
    val committedUsers: List<String>,
    val wonRoundUsers: List<String>,
    override val id: String,
    override val isShowing: Boolean = true,
    override val createdAt: Timestamp,
) : Message {
    override val lifecycle: Message.Lifecycle
        get() = Message.Lifecycle.GAME
}
