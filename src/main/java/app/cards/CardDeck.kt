package app.cards

import app.card.rank.Card

data class CardDeck(
    val cards: List<Card>,
    val trumpCard: Card,
    val frezaCard: Card? = null
) {

    companion object {
        /**
         * The last card becomes the trump and the rest stay in order; an empty list throws.
         */
        fun fromCards(cards: List<Card>): CardDeck {
            return CardDeck(
                cards = cards.take(cards.size - 1),
                trumpCard = cards.last()
            )
        }
    }

    val allCards: List<Card>
        get() = cards + listOfNotNull(frezaCard, trumpCard)

    fun getCardCount() : Int =
        cards.size

}
