/*
 * Holds second-round hands by player id, the remaining cards, an optional frezaCard and
 * trumpCardForPlayerId.
 */
package dealer

import app.card.rank.Card

data class SecondRoundCards(
    val playersCards: Map<String, List<Card>>,
    val cardsLeft: List<Card>,
    val frezaCard: Card?,
    val trumpCardForPlayerId: String?,
)
