package app.clientconfig.dto

import app.card.rank.Suit
import app.config2.GameType
import kotlinx.serialization.Serializable

/**
 * Wire form of [app.config2.ClientConfig]: the game type and the suit order of the hand.
 */
@Serializable
data class ClientConfigDto(
    val gameType: GameType,
    val sortedSuits: List<Suit>,
)
