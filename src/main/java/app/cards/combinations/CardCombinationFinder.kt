/*
 * Declares finders for sets of equal-numbered cards and for same-suit runs, plus a splitter that
 * cuts cards into allowed combination sizes.
 */
package app.cards.combinations

import app.card.rank.Card
import app.card.rank.Suit

interface CardCombinationFinder  {

    fun findCombinations(cards: List<Card>, supportedCombinations: Set<Int>): List<List<Card>>

    fun findSameCardsNumberCombinations(
        cards: List<Card>,
        cardsCount: Int = 4,
        includeCardNames: Set<Card.CardName>? = null
    ): List<List<Card>>

    fun findCardsInRowCombinations(
        cards: List<Card>,
        supportedCombinations: Set<Int>,
        checkFromIndex: Int = supportedCombinations.first(),
        includeCardNames: Set<Card.CardName>? = null,
        suit: Suit? = null
    ): List<List<Card>>
}
