/*
 * Serializable game info: the trump suit and the ids of the players who shuffled cards and chose
 * the suit.
 */
package app.dto4

import app.card.rank.Suit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any may be absent.
 */
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.GameInfoStateDto")
data class GameInfoStateDto(
    val trump: Suit? = null,
    val whoShuffleCardsPlayerId: String? = null,
    val whoChoseSuitPlayerId: String? = null
)
