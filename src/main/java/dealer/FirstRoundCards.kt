/*
 * Holds first-round hands by player id, the undealt cards and the trump card.
 */
package dealer

import app.card.rank.Card

data class FirstRoundCards(
    val playersCards: Map<String, List<Card>>,
    val cardsLeft: List<Card>,
    val trumpCard: Card
)
