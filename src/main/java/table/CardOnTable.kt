/*
 * A card played onto the table by a player at a seat position. It can be ranked by trump and lead
 * suit through CardComparator, or ordered by seat position to find the earliest one.
 */
package table

import app.card.compare.CardComparator
import app.card.rank.Card
import app.card.rank.Suit
import game.player.Player

data class CardOnTable(
    override val playerId: String,
    val position: Int,
    val card: Card
): Player {

    class TrumpComparator(trump: Suit, firstCardSuit: Suit): Comparator<CardOnTable> {
        val comparator = CardComparator(trump, firstCardSuit)
        override fun compare(a: CardOnTable, b: CardOnTable): Int = comparator.compare(a.card, b.card)
    }

    object PositionComparator: Comparator<CardOnTable> {
        /**
         * A lower position sorts first. For example, positions 3 and 1 give 2, so position 1 comes
         * first.
         */
        override fun compare(a: CardOnTable, b: CardOnTable): Int = a.position - b.position
    }

    companion object {
        /**
         * Returns null for an empty list. Because sortedWith is stable, equal positions keep their
         * list order.
         */
        fun List<CardOnTable>.firstByPosition(): CardOnTable? = sortedWith(PositionComparator).firstOrNull()
    }
}
