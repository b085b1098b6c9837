/*
 * Holds the full EARN_POINTS state keyed by player id: every player's cards, optional per-player
 * combinations, the shared frezaCard and the id of whoever put a card first.
 */
package game.protocol

import app.card.rank.Card
import app.model.Combination

data class EarnPointsMapClientScene(
    override val playersCards: Map<String, List<Card>>,
    val combinations: Map<String, List<Combination>>?,
    val frezaCard: Card?,
    val whoPutCardFirstPlayerId: String
) : PlayersMapClientScene(), PlayersMapHolder {
    override val actionType: String
        get() = "EARN_POINTS"

    override fun toString(): String {
        // Each hand prints through toShortString, and listOfNotNull leaves out a null or empty
        // combinations map and a null frezaCard.
        return "EarnPointsClientScene(${
            listOfNotNull(
                "playersCards=${playersCards.mapValues { entry -> entry.value.map { it.toShortString() } }}",
                combinations?.takeIf { it.isNotEmpty() }
                    ?.let { "combinations=$combinations" },
                frezaCard?.let { "frezaCard=$frezaCard" },
                "whoPutCardFirstPlayerId=$whoPutCardFirstPlayerId"
            ).joinToString()
        })"
    }
}
