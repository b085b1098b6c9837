/*
 * Serializable suit-choice record under serial name "suit", carrying acting player, possibly null
 * suit, next player and restart flag.
 */
package app.dto5

import app.card.rank.Suit

/**
 * restartRound is written and read under the JSON key "restartParty".
 */
@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("suit")
data class SuitChoiceMechanicActionDto(
    val currentTurnPlayerId: String,
    val suit: Suit?,
    val nextTurnPlayerId: String?,
    @kotlinx.serialization.SerialName("restartParty")
    val restartRound: Boolean
) : app.dto5.MechanicActionDto()
