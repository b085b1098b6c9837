/*
 * Checks DefaultCardValidator on single plays by player "a" at seat 0, with HEART as trump. The
 * cases cover following the led suit, trumping when unable to follow, and putting a higher trump
 * when the rules demand it. The check helper builds a table where "a" holds the given hand and the
 * other seats hold nothing. It lays the given cards on the table in order and returns the
 * validator's code, null meaning the card is allowed.
 */
package game.flow2

import app.card.rank.Card
import app.card.rank.Card.CardName.*
import app.card.rank.Suit.*
import app.client.jass.JassTable
import app.game.PlayersMode
import app.player.RulesDto
import app.round.Round
import app.validation.ValidationCode
import fixtures.gameConfig
import fixtures.player
import gamelogic.GameLogicProviderImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import table.CardOnTable
import teams.TeamResolver

class CardValidatorTest {
    /**
     * The validator uses the real team resolver and game logic, so team rules and trump order come
     * from them.
     */
    private val validator = DefaultCardValidator(TeamResolver(), GameLogicProviderImpl())

    /** Validates [card] from a hand of [hand] for player "a", after [played] (player id to card, in order). */
    private fun check(card: Card, hand: List<Card>, vararg played: Pair<String, Card>, mode: PlayersMode = PlayersMode.THREE_PLAYERS, higherTrump: Boolean = true): ValidationCode? {
        // needToPutHigherTrump defaults to true here; the over-trump tests switch it off once.
        val config = gameConfig(mode, RulesDto(needToPutHigherTrump = higherTrump))
        // Seat ids follow the mode's player count: three seats "a" to "c", four with "d".
        val players = listOf("a", "b", "c", "d").take(mode.playersCount).mapIndexed { i, id -> player(id, i, if (id == "a") hand else emptyList()) }
        // The round is replaced with Round(1, 0, HEART), making HEART the trump for every case.
        val table = JassTable.createEmpty("t", "g", "1", config, players, emptyList()).let {
            it.copy(
                cardsOnTable = played.mapIndexed { i, (id, c) -> CardOnTable(id, i, c) },
                gameInfo = it.gameInfo.copy(round = Round(1, 0, HEART)),
            )
        }
        // The validator always judges "a", the first player, whatever cards are on the table.
        return validator.validate(card, players.first(), table)
    }

    @Test
    fun followTheLedSuitElseTrump() {
        val s7 = Card.of(SPADE, SEVEN); val h9 = Card.of(HEART, NINE); val da = Card.of(DIAMOND, ACE)
        val led = "b" to Card.of(SPADE, KING)
        assertEquals(null, check(da, listOf(da)))
        // A spade was led and "a" holds the spade seven, so the diamond ace is refused.
        assertEquals(ValidationCode.CARD_VALIDATION_HAS_SAME_CARD, check(da, listOf(s7, h9, da), led))
        // Once the trick is trumped, the suit to follow is still the led suit, not the winning trump.
        assertEquals(null, check(s7, listOf(s7, h9, da), led, "c" to Card.of(HEART, SEVEN)))
        assertEquals(ValidationCode.CARD_VALIDATION_HAS_SAME_CARD, check(h9, listOf(s7, h9, da), led, "c" to Card.of(HEART, SEVEN)))
        // With no spade but a heart nine in hand, "a" must trump.
        assertEquals(ValidationCode.CARD_VALIDATION_HAS_TRUMP_CARD, check(da, listOf(h9, da), led))
        assertEquals(null, check(h9, listOf(h9, da), led))
        // Holding neither the led suit nor a trump, any card may be put.
        assertEquals(null, check(da, listOf(da, Card.of(CLUB, SEVEN)), led))
    }

    @Test
    fun overTrumpWhenTheRulesDemand() {
        val h7 = Card.of(HEART, SEVEN); val hj = Card.of(HEART, JACK)
        val ace = Card.of(HEART, ACE)
        // The heart ace is on the table; "a" holds the jack, which beats it, so the seven is
        // refused.
        assertEquals(ValidationCode.CARD_VALIDATION_HAS_HIGHER_TRUMP_CARD, check(h7, listOf(h7, hj), "b" to ace))
        assertEquals(null, check(hj, listOf(h7, hj), "b" to ace))
        // The dame cannot beat the ace, so the seven is allowed.
        assertEquals(null, check(h7, listOf(h7, Card.of(HEART, DAME)), "b" to ace))
        assertEquals(null, check(h7, listOf(h7, hj), "b" to ace, higherTrump = false))
        // In teams a partner's winning trump need not be beaten; an opponent's must.
        assertEquals(null, check(h7, listOf(h7, hj), "c" to ace, mode = PlayersMode.FOUR_PLAYERS_BY_TEAM))
        // The heart nine from "d" is expected to take the trick from partner "c"'s ace, so the
        // jack must be put over it.
        assertEquals(ValidationCode.CARD_VALIDATION_HAS_HIGHER_TRUMP_CARD, check(h7, listOf(h7, hj), "c" to ace, "d" to Card.of(HEART, NINE), mode = PlayersMode.FOUR_PLAYERS_BY_TEAM))
    }
}
