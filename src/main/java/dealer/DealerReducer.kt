package dealer

import app.card.rank.Card

/** Moves cards between a hand, the deck and the trump place. Every function returns a new list. */
interface DealerReducer {

    /** The hand without [postTrumpCard] (the card that leaves it, e.g. for the trump place). */
    fun removeCard(cards: List<Card>, postTrumpCard: Card): List<Card>

    /** The hand with [preTrumpCard] (the card that joins it, e.g. the old trump card). */
    fun addCard(dealtCards: List<Card>, preTrumpCard: Card): List<Card>

    /** The dealt cards in hand order: the trump suit of [trumpCard] first. */
    fun reorderCards(cards: List<Card>, trumpCard: Card): List<Card>

    /** The deck after a deal: its cards less the [dealtCards]. */
    fun mergeCards(deckCards: List<Card>, dealtCards: List<Card>): List<Card>
}
