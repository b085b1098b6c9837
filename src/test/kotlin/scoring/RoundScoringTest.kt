/*
 * Scores one round through DefaultRoundScoring, using the real team, winner and combination
 * helpers. Each test hands each player whole suits or chosen cards as the tricks they earned, with
 * p0 holding the contract. It then checks the contract state and every player's final round
 * points. A last test scores single combinations by their state.
 */
package scoring

import app.card.rank.Card
import app.card.rank.Card.CardName.*
import app.card.rank.Suit
import app.card.rank.Suit.*
import app.concurrency.UuidGenerator
import app.game.PlayersMode
import app.model.CombinationDetails
import app.model.CombinationFactory
import app.model.CombinationState
import app.model.CombinationType
import app.player.RulesDto
import app.player2.ContractState
import app.round.Round
import app.scoring.PlayerPoints
import app.scoring.PointsCell
import fixtures.cards
import fixtures.gameConfig
import fixtures.player
import logging.Logger
import org.junit.Assert.assertEquals
import org.junit.Test
import settings.FormSettings
import teams.TeamResolver
import winners.PointsWinnersProviderImpl

/** Four players, hearts are trump, p0 chose the trump (the contract). */
class RoundScoringTest {
    private val factory = CombinationFactory(UuidGenerator)
    private val scoring = DefaultRoundScoring(TeamResolver(), PointsWinnersProviderImpl(), factory, Logger())
    /**
     * A getter, so every use creates a fresh accepted last-trick bonus worth 10.
     */
    private val lastTrick get() = factory.createScored(CombinationType.BONUS_LAST_BRIBE, CombinationState.ACCEPTED, 10)
    /**
     * Every card name of one suit, in entry order.
     */
    private fun suit(suit: Suit) = Card.CardName.entries.map { Card.of(suit, it) }

    private fun score(
        vararg earned: Pair<List<Card>, List<CombinationDetails>>,
        rules: RulesDto = RulesDto(),
        mode: PlayersMode = PlayersMode.FOUR_PLAYERS,
    ): List<PointsCell> {
        // Player i earned the given cards and combinations; only p0 is marked as having chosen the
        // suit.
        val players = earned.mapIndexed { i, (cards, combinations) ->
            player("p$i", i, options = FormSettings(isChoseSuit = i == 0), points = PlayerPoints(0, combinations, cards))
        }
        // Hearts are trump in every round scored here.
        return scoring.buildRoundResult(players, gameConfig(mode, rules), Round(1, 8, HEART)).points
    }

    /**
     * The final round points of every player, flattened in cell order.
     */
    private val List<PointsCell>.roundPoints get() = flatMap { cell -> cell.playersPoints.map { it.finalRoundPoints } }

    @Test
    fun fulfilledContractTakesHangingPoints() {
        // 72 hanging points from an earlier controversial contract, still VERIFYING and carried by
        // p1.
        val hanging = factory.createScored(CombinationType.BONUS_CONTROVERSIAL_CONTRACT, CombinationState.VERIFYING, 72)
        val cells = score(suit(HEART) to listOf(lastTrick), suit(SPADE) to listOf(hanging), suit(DIAMOND) to emptyList(), suit(CLUB) to emptyList())
        assertEquals(ContractState.FULFILLED, cells[0].roundContractState)
        // A deal's cards total 152, 162 with the last trick.
        assertEquals(152, cells.sumOf { it.playersPoints.single().earnedCardsPoints })
        // Each plain suit gives 30 and the trump hearts give 62, so 62 + 3 * 30 = 152, plus 10 for
        // the last trick.
        assertEquals(162, cells.sumOf { it.playersPoints.single().roundEarnedPoints })
        // The contract holder keeps its 62 and the 10 for the last trick and takes the 72 hanging
        // points; the others keep their 30.
        assertEquals(listOf(62 + 10 + 72, 30, 30, 30), cells.roundPoints)
    }

    @Test
    fun failedContractIsSharedWithRemainderToTheLast() {
        // Spades without the jack are worth 28, less than any other player earns.
        val spadesButJack = suit(SPADE) - Card.of(SPADE, JACK)
        val cells = score(
            spadesButJack to emptyList(), suit(HEART) to listOf(lastTrick),
            suit(DIAMOND) + Card.of(SPADE, JACK) to emptyList(), suit(CLUB) to emptyList(),
            rules = RulesDto(distributePoints = true),
        )
        // p1 has 62 + 10 = 72, p2 has diamonds plus the spade jack, 30 + 2 = 32, and p3 has 30;
        // with distributePoints, p0 gets 0 and 28 / 3 gives 9 each, with the remainder of 1 going
        // to p3, the last player.
        assertEquals(ContractState.FAILED, cells[0].roundContractState)
        // The contract's 28 points go to every other player: 9, 9 and 10.
        assertEquals(listOf(0, 72 + 9, 32 + 9, 30 + 10), cells.roundPoints)
    }

    @Test
    fun teamsScoreTogether() {
        // p0 and p2 (60) against p1 and p3 (102): the contract fails and the team's 60 go to the other team.
        val cells = score(
            suit(SPADE) to emptyList(), suit(HEART) to listOf(lastTrick), suit(DIAMOND) to emptyList(), suit(CLUB) to emptyList(),
            mode = PlayersMode.FOUR_PLAYERS_BY_TEAM,
        )
        // The team p0 and p2 has 30 + 30 = 60 against 72 + 30 = 102, so its contract fails; cells
        // follow team order, the contract team first.
        assertEquals(listOf(ContractState.FAILED, ContractState.FULFILLED), cells.map { it.roundContractState })
        assertEquals(listOf(listOf("p0", "p2"), listOf("p1", "p3")), cells.map { cell -> cell.playersPoints.map { it.playerId } })
        // The losing team scores 0, and its 60 is split 30 and 30 between p1 and p3, on top of
        // their own 72 and 30.
        assertEquals(listOf(0, 0, 72 + 30, 30 + 30), cells.roundPoints)
    }

    @Test
    fun controversialContractHangs() {
        // p0 has 62 + 10 = 72, while p1 has 60 for spades and diamonds plus 12 for the club ten
        // and jack, also 72, so the contract ties.
        val cells = score(
            suit(HEART) to listOf(lastTrick), suit(SPADE) + suit(DIAMOND) + cards(CLUB, TEN, JACK) to emptyList(),
            cards(CLUB, ACE, KING, DAME) to emptyList(), cards(CLUB, SEVEN, EIGHT, NINE) to emptyList(),
        )
        assertEquals(ContractState.CONTROVERSIAL, cells[0].roundContractState)
        // p0 scores 0 and its 72 hang; p1 keeps 72, p2 gets 18 for the club ace, king and dame,
        // and p3 gets nothing for the seven, eight and nine.
        assertEquals(listOf(0, 72, 18, 0), cells.roundPoints)
        // The hanging points sit as a combination on p0's cell.
        val hanging = cells[0].playersPoints.single().combinations!!.single { it.type == CombinationType.BONUS_CONTROVERSIAL_CONTRACT }
        // VERIFYING with 72 is the same combination the fulfilled-contract test feeds back in as
        // hanging points.
        assertEquals(CombinationState.VERIFYING to 72, hanging.state to hanging.points)
    }

    @Test
    fun notAcceptedCombinationsCountHalf() {
        // NOT_VERIFIED, VERIFYING, ACCEPTED count whole; NOT_ACCEPTED, REJECTED, CANCELED half.
        val scored = CombinationState.entries.map { scoring.scoreCombination(factory.createScored(CombinationType.FOUR_IN_ROW, it, 50)) }
        // The expected list follows the order of CombinationState.entries, so reordering the enum
        // changes what this test checks; half of 50 is 25.
        assertEquals(listOf(50f, 50f, 50f, 25f, 25f, 25f), scored)
    }
}
