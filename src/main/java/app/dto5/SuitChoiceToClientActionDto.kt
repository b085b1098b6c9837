/*
 * Client-bound suit-choice record under serial name "suit", also overriding aid from
 * ToClientAction.
 */
package app.dto5

import app.card.rank.Suit

/**
 * Unlike the mechanic form, restartRound here may be null.
 */
@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("suit")
data class SuitChoiceToClientActionDto(
    val playerId: String,
    val suit: Suit?,
    val nextTurnPlayerId: String?,
    @kotlinx.serialization.SerialName("restartParty")
    val restartRound: Boolean?,
    override val aid: String?
) : ToClientAction()
