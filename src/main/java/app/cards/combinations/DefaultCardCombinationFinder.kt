/*
 * Finds playable card groups: sets of cards sharing a number, and same-suit runs whose ranks rise
 * by one. Both finders work on a sorted copy of the input with non-combinable cards removed, so
 * the caller's list is untouched. Each run is cut by findCombinations into pieces of supported
 * sizes, with trimToSupportedSize choosing each piece.
 */
package app.cards.combinations

import app.card.rank.Card
import app.card.rank.CardOrderComparator
import app.card.rank.Suit
import comparison.NumberComparison

class DefaultCardCombinationFinder : CardCombinationFinder {

    /**
     * Cuts the cards, in list order, into chunks, taking the largest supported size that fits each
     * time, and drops a remainder smaller than the minimum. With {3,4,5}, 7 cards give 5 with 2
     * dropped, and 8 cards give 5 then 3.
     */
    override fun findCombinations(
        cards: List<Card>,
        supportedCombinations: Set<Int>
    ): List<List<Card>> {

        val minCombination = supportedCombinations.min()
        val combinations = cards.toMutableList()
        val result = mutableListOf<List<Card>>()

        while (combinations.size >= minCombination) {
            val nextCombination = trimToSupportedSize(combinations, supportedCombinations)
            // The copy matters because, when the whole remainder fits, trimToSupportedSize returns
            // this same list, which removeAll then empties.
            result.add(nextCombination.toList())
            combinations.removeAll(nextCombination)
        }
        return result.sortedWith(FirstCardRankComparator())
    }

    override fun findSameCardsNumberCombinations(
        cards: List<Card>,
        cardsCount: Int,
        includeCardNames: Set<Card.CardName>?
    ): List<List<Card>> {
        // Keeps every group with at least cardsCount cards, so five equal numbers stay one group
        // of five and smaller groups vanish.
        return cards.toMutableList()
            .apply { sortWith(CardOrderComparator.ASCENDING) }
            .filter { it.isCombinable }
            .filter { includeCardNames == null || includeCardNames.contains(it.name) }
            .toList()
            .groupBy { it.number }
            .filter { (_, cardsWithSameNumber) ->
                cardsWithSameNumber.size >= cardsCount
            }
            .values
            .map {
                it.sortedWith(CardOrderComparator.ASCENDING)
            }
    }

    /**
     * A run grows while each card has the previous rank plus one, the same suit and passes both
     * filters; any other card, even a repeated rank, ends it. With {3,4,5} and checkFromIndex 3,
     * ranks 5,6,7,8 then 10 yield one combination of four.
     */
    override fun findCardsInRowCombinations(
        cards: List<Card>,
        supportedCombinations: Set<Int>,
        checkFromIndex: Int,
        includeCardNames: Set<Card.CardName>?,
        suit: Suit?
    ): List<List<Card>> {
        val filteredCards = cards.toMutableList()
            .apply { sortWith(CardOrderComparator.ASCENDING) }
            .filter { it.isCombinable }
            .toList()
        val result = mutableListOf<List<Card>>()
        val consecutiveCards = mutableListOf<Card>()
        for (i in filteredCards.indices) {
            val currentCard = filteredCards[i]
            val lastConsecutiveCard = consecutiveCards.lastOrNull()
            val isNextInRow = (
                    lastConsecutiveCard != null
                            && currentCard.rank == lastConsecutiveCard.rank + 1
                            && currentCard.suit == lastConsecutiveCard.suit
                    )
            val isIncluded = includeCardNames == null || includeCardNames.contains(currentCard.name)
            val isSuitCorrect = suit == null || currentCard.suit == suit
            if (isNextInRow && isSuitCorrect && isIncluded) {
                consecutiveCards.add(currentCard)
            } else {
                val sizeIsBetterIndex = consecutiveCards.size > checkFromIndex-1
                if (sizeIsBetterIndex) {
                    val allCombinations = findCombinations(
                        cards = consecutiveCards.toMutableList(),
                        supportedCombinations = supportedCombinations
                    )
                    result.addAll(allCombinations)
                }
                consecutiveCards.clear()
                // A card failing a filter ends the run without starting a new one.
                if (isSuitCorrect && isIncluded) {
                    consecutiveCards.add(currentCard)
                }
            }
        }
        if (consecutiveCards.size > checkFromIndex-1) {
            val allCombinations = findCombinations(
                cards = consecutiveCards.toMutableList(),
                supportedCombinations = supportedCombinations
            )
            result.addAll(allCombinations)
        }
        return result
    }


    // Returns the cards as they are if their count is supported, otherwise the leading part
    // of the largest supported size that still fits.
    fun trimToSupportedSize(
        cards: List<Card>,
        supportedCombinations: Set<Int>
    ): List<Card> {
        val size = cards.size
        if (supportedCombinations.contains(size)) {
            return cards
        }
        // Largest supported size not above the count; findCombinations' loop guard ensures one
        // exists, so first cannot throw there.
        val nextRealMinimalSupportedSize = supportedCombinations
            .sorted()
            .asReversed()
            .first { it <= size }

        return cards.take(nextRealMinimalSupportedSize)
    }

    class FirstCardRankComparator : Comparator<List<Card>> {
        override fun compare(o1: List<Card>, o2: List<Card>): Int {
            val firstCard1 = o1.first()
            val firstCard2 = o2.first()
            return NumberComparison.compare(
                firstCard1.rank,
                firstCard2.rank,
            )
        }

    }
}
