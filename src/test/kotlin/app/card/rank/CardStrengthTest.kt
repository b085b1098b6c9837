/*
 * Checks card order from getCardRank with HEART and SPADE as its two suits, and the trick winners
 * that GameLogicProviderImpl.findWinnerCard picks.
 */
package app.card.rank

import app.card.rank.Card.CardName.*
import app.card.rank.Suit.*
import gamelogic.GameLogicProviderImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import table.CardOnTable

class CardStrengthTest {

    @Test
    fun trumpAndPlainSuitOrder() {
        // Builds every card of one suit and sorts the names by ascending rank, so each list reads
        // from weakest to strongest.
        val byRank = { suit: Suit -> Card.CardName.entries.map { Card.of(suit, it) }.sortedBy { it.getCardRank(HEART, SPADE) }.map { it.name } }
        // In HEART the nine and jack rank above the ace.
        assertEquals(listOf(SEVEN, EIGHT, DAME, KING, TEN, ACE, NINE, JACK), byRank(HEART))
        // In SPADE the ten sits just below the ace.
        assertEquals(listOf(SEVEN, EIGHT, NINE, JACK, DAME, KING, TEN, ACE), byRank(SPADE))
    }

    /** The trick winner as the mechanics find it: trump over the led suit, an off-suit card never wins. */
    @Test
    fun trickWinner() {
        val logic = GameLogicProviderImpl()
        // Card i is played by "p$i" at position i.
        fun winner(trump: Suit?, vararg played: Card) =
            logic.findWinnerCard(played.mapIndexed { i, card -> CardOnTable("p$i", i, card) }, trump).card
        // A trump seven beats the led spade ace.
        assertEquals(Card.of(HEART, SEVEN), winner(HEART, Card.of(SPADE, ACE), Card.of(HEART, SEVEN), Card.of(DIAMOND, ACE)))
        assertEquals(Card.of(HEART, JACK), winner(HEART, Card.of(HEART, NINE), Card.of(HEART, JACK), Card.of(HEART, ACE)))
        assertEquals(Card.of(SPADE, TEN), winner(HEART, Card.of(SPADE, KING), Card.of(CLUB, ACE), Card.of(SPADE, TEN)))
        // With no trump, the led spade nine beats the heart jack.
        assertEquals(Card.of(SPADE, NINE), winner(null, Card.of(SPADE, NINE), Card.of(HEART, JACK)))
    }
}
