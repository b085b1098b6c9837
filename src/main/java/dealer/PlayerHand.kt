package dealer

import app.card.rank.Card
import game.player.Player

/**
 * One player's hand while dealing: [distributedCards] are the cards the player is dealt, [possibleCards]
 * the cards the hand is valued by (combinations and points; they may also hold the trump card).
 */
data class PlayerHand(
    override val playerId: String,
    val distributedCards: List<Card>,
    val possibleCards: List<Card>,
    val happinessState: HappinessState,
) : Player {

    /** How far the dealer may move this hand: not at all, freely, or even to a weaker one. */
    enum class HappinessState {
        NOT_SWAPPED,
        NOT_IGNORED,
        CAN_BE_NOT_HAPPY,
    }
}
