/*
 * Carries one player's view of the TRADE scene: its own cards, the other players' card counts, the
 * trump card, how many other cards remain, optional random data and who shuffled.
 */
package game.protocol

import app.card.rank.Card
import app.random2.RandomData

data class TradeClientScene(
    override val playerCards: List<Card>,
    override val otherPlayersCardsCount: Map<String, Int>,
    val trumpCard: Card,
    val otherCardsCount: Int,
    val randomData: RandomData?,
    val whoShuffleCardsPlayerId: String
) : ClientScene, PlayersCardsHolder {
    override val actionType: String
        get() = "TRADE"

    override fun toString(): String {
        // Random data prints only as hasRandomData=true or false, and cards go through
        // toShortString to keep the log line short.
        return "TradeClientScene(${
            listOf(
                "playerCards=${playerCards.map { it.toShortString() }}",
                "otherPlayersCardsCount=$otherPlayersCardsCount",
                "trumpCard=${trumpCard.toShortString()}",
                "otherCardsCount=$otherCardsCount",
                "hasRandomData=${randomData != null}",
                "whoShuffleCardsPlayerId=$whoShuffleCardsPlayerId"
            ).joinToString()
        })"
    }
}
