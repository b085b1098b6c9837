/*
 * Holds the full TRADE state: every player's hand by id, the remaining cards as a list, the trump
 * card, optional random data and the id of the shuffling player.
 */
package game.protocol

import app.card.rank.Card
import app.random2.RandomData

data class TradeMapClientScene(
    override val playersCards: Map<String, List<Card>>,
    val randomData: RandomData?,
    val trumpCard: Card,
    val otherCards: List<Card>,
    val whoShuffleCardsPlayerId: String
) : PlayersMapClientScene(), PlayersMapHolder {
    override val actionType: String
        get() = "TRADE"

    override fun toString(): String {
        // Prints the hands, remaining cards and trump through toShortString, next to the id of the
        // shuffling player.
        return "TradeClientScene(${
            listOf(
                "playersCards=${playersCards.mapValues { entry -> entry.value.map { it.toShortString() } }}",
                "otherCards=${otherCards.map { it.toShortString() }}",
                "trumpCard=${trumpCard.toShortString()}",
                "whoShuffleCardsPlayerId=$whoShuffleCardsPlayerId"
            ).joinToString()
        })"
    }
}
