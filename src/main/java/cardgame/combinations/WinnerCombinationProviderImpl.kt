/*
 * Picks the winner of a round's declarations. Players without group-one combinations (runs and
 * fours) are dropped. Each remaining player's strongest combination is chosen by the strength
 * comparator, and those bests are compared to find the winner. The reason is
 * WIN_SINGLE_COMBINATION when only one player declared; otherwise reasonOver is asked which rule
 * beat each rival. In team mode the partner, if they declared too, is listed second with
 * WIN_PARTNER_COMBINATION.
 */
package cardgame.combinations

import app.card.rank.CardOrderComparator
import app.game.GameConfig
import app.model.Combinable
import app.model.CombinationDetails
import app.model.PlayerCombinationsDetails
import app.model.WinnerCombinations
import app.model.filterGroupOne
import app.model.toCombination
import app.round.Round
import game.user.JassPlayer
import logging.Logger2
import reason.CombinationReason
import teams.TeamsLogicProvider

/**
 * Only the player with the best declared combination scores the round's declarations (in team mode, with
 * the partner). The best is the one worth more points; then the higher type (by priority); then the
 * higher top card; then the trump one; then the one of the player who plays earlier.
 */
class WinnerCombinationProviderImpl(
    private val teamsLogicProvider: TeamsLogicProvider,
    private val logger: Logger2,
) : WinnerCombinationProvider {

    override fun evaluateRound(
        playersCombinations: List<PlayerCombinationsDetails>,
        players: List<JassPlayer>,
        config: GameConfig,
        party: Round
    ): List<WinnerCombinations> {
        // Players without runs or fours drop out here, so nobody declaring leads to the empty
        // result below.
        val declared = playersCombinations.filter { it.combinations.filterGroupOne().isNotEmpty() }
        val best = declared.map { it to it.combinations.filterGroupOne().maxWith(strength(party)) }
        // Returns null only when the declared list is empty; among equal maxima the first is kept.
        val (winner, winnerBest) = best.maxWithOrNull { a, b -> strength(party).compare(a.second, b.second) }
            ?: return emptyList()
        val reason = if (best.size == 1) {
            CombinationReason.WIN_SINGLE_COMBINATION
        } else {
            // Each rival yields the rule that beat it, and the reason with the lowest ordinal
            // among those is kept.
            best.filter { it.first != winner }.map { reasonOver(winnerBest, it.second, party) }.minBy { it.ordinal }
        }
        logger.log2("WinnerCombinations", "${winner.playerId} wins with ${winnerBest.type}: $reason")
        val partnerId = if (config.playersMode.isTeamMode) {
            teamsLogicProvider.getPartner(winner.playerId, players).playerId
        } else null
        // The partner counts only if they declared too, and their combinations are listed even
        // when weaker.
        val partner = declared.firstOrNull { it.playerId == partnerId }
        return listOfNotNull(
            winner.toWinner(reason),
            partner?.toWinner(CombinationReason.WIN_PARTNER_COMBINATION),
        )
    }

    private fun PlayerCombinationsDetails.toWinner(reason: CombinationReason) = WinnerCombinations(
        reason = reason.name,
        playerId = playerId,
        combinations = combinations.filterGroupOne().map { it.toCombination(listOf(reason)) },
    )

    /** Which rule made [winner] beat [other]: the first comparison of [strength] that tells them apart. */
    private fun reasonOver(winner: CombinationDetails, other: CombinationDetails, party: Round): CombinationReason =
        when {
            // Differing points or type both mean WIN_HIGHER_COMBINATION, covering the first two
            // keys of strength.
            winner.getPointsOrZero() != other.getPointsOrZero() || winner.type != other.type ->
                CombinationReason.WIN_HIGHER_COMBINATION
            topRank(winner) != topRank(other) -> CombinationReason.WIN_HIGHER_CARD_COMBINATION
            isTrump(winner, party) != isTrump(other, party) -> CombinationReason.WIN_TRUMP_COMBINATION
            else -> CombinationReason.WIN_HIGHER_PLAYER_NUMBER_COMBINATION
        }

    /**
     * Ascending order, so the maximum is the best. A missing numberOfPlayer counts as
     * Int.MAX_VALUE and, being sorted descending, loses to any numbered player. For example, on a
     * tie player 1 beats player 3.
     */
    private fun strength(party: Round): Comparator<CombinationDetails> =
        compareBy<CombinationDetails> { it.getPointsOrZero() }
            .thenBy { Combinable.getPriority(it.type) }
            .thenBy { topRank(it) }
            .thenBy { isTrump(it, party) }
            .thenByDescending { it.numberOfPlayer ?: Int.MAX_VALUE }

    /**
     * The rank of the highest card by CardOrderComparator, or 0 when there are no cards.
     */
    private fun topRank(combination: CombinationDetails): Int =
        combination.cardsOrEmpty.maxWithOrNull(CardOrderComparator)?.rank ?: 0

    /**
     * True only if every card has the trump suit; a combination with no cards counts as not trump.
     */
    private fun isTrump(combination: CombinationDetails, party: Round): Boolean =
        combination.cardsOrEmpty.isNotEmpty() && combination.cardsOrEmpty.all { it.suit == party.trump }
}
