package app.scoring

import app.card.rank.Card
import app.model.CombinationDetails

/**
 * Statistic of a player's earned points.
 * */
public data class PlayerPoints(
    val earnedPoints: Int = 0,
    val combinations: List<CombinationDetails> = emptyList(),
    val earnedCards: List<Card> = emptyList(),
) {
    /** The earned cards, under the name the view model mappers (viewmodel) read them by. */
    val cards: List<Card> get() = earnedCards

    /**
     * With every field at its default this prints "PlayerPoints()"; only non-default fields
     * appear, in declaration order.
     */
    override fun toString(): String = "PlayerPoints(${listOfNotNull(
        "earnedPoints=$earnedPoints".takeIf { earnedPoints != 0 },
        "combinations=$combinations".takeIf { combinations.isNotEmpty() },
        "earnedCards=$earnedCards".takeIf { earnedCards.isNotEmpty() }).joinToString()})" // Omits default values
}
