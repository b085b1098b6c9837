/*
 * Carries one player's view of the EARN_POINTS scene: its own cards, only card counts for the
 * others, optional combinations and frezaCard, and who put a card first.
 */
package game.protocol

import app.card.rank.Card
import app.model.Combination

data class EarnPointsClientScene(
    override val playerCards: List<Card>,
    override val otherPlayersCardsCount: Map<String, Int>,
    val combinations: List<Combination>?,
    val frezaCard: Card?,
    val whoPutCardFirstPlayerId: String
) : ClientScene, PlayersCardsHolder {
    override val actionType: String
        get() = "EARN_POINTS"

    override fun toString(): String {
        // listOfNotNull drops a null or empty combinations list and a null frezaCard, so they
        // vanish from the text instead of printing as null.
        return "EarnPointsClientScene(${
            listOfNotNull(
                "playerCards=${playerCards.map { it.toShortString() }}",
                "otherPlayersCardsCount=$otherPlayersCardsCount",
                combinations?.takeIf { it.isNotEmpty() }
                    ?.let { "combinations=$combinations" },
                frezaCard?.let { "frezaCard=$frezaCard" },
                "whoPutCardFirstPlayerId=$whoPutCardFirstPlayerId"
            ).joinToString()
        })"
    }
}
