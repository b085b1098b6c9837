/*
 * Implements CombinationEvaluator by handing card scanning to a CombinationProvider and round
 * scoring to a WinnerCombinationProvider, and adds per-player grouping, state filtering and
 * logging itself. evaluateCombinations runs getCombinations for each player, and each result puts
 * the bela from getBestCombination ahead of the other combinations. The verification queries read
 * the combinations stored in each JassPlayer's points and wrap the matches in
 * PlayerCombinationsDetails, dropping players with no match.
 */
package cardgame.combinations

import app.card.rank.Card
import app.card.rank.CardPointsComparator
import app.card.rank.Suit
import app.game.GameConfig
import app.model.CombinationDetails
import app.model.CombinationState
import app.model.CombinationType
import app.model.PlayerCombinationsDetails
import app.model.WinnerCombinations
import app.model.filterByType
import app.model.filterByTypes
import app.model.filterGroupOne
import app.round.Round
import game.user.JassPlayer
import game.user.PlayablePlayer
import logging.Logger

class DefaultCombinationEvaluator(
    private val combinationProvider: CombinationProvider,
    private val winnerCombinationProvider: WinnerCombinationProvider,
    private val logger: Logger
) : CombinationEvaluator {

    override fun evaluateRound(
        playersCombinations: List<PlayerCombinationsDetails>,
        players: List<JassPlayer>,
        config: GameConfig,
        party: Round
    ): List<WinnerCombinations> {
        return winnerCombinationProvider.evaluateRound(playersCombinations, players, config, party)
    }

    /**
     * Every hand is checked before filtering, and the first pair in map iteration order is
     * returned, so if two players hold the type the earlier entry wins.
     */
    override fun findWinner(type: CombinationType, playerCards: Map<String, List<Card>>, party: Round): Pair<String, CombinationDetails>? {
        return playerCards.map { (playerId, cards) ->
            val combination = combinationProvider.findCombination(type, cards, party)
            if (combination != null) {
                Pair(playerId, combination)
            } else null
        }.filterNotNull().firstOrNull()
    }

    override fun evaluateCombinations(
        playersCards: Map<String, List<Card>>,
        players: List<PlayablePlayer>,
        selectedTrump: Suit,
        config: GameConfig
    ): Map<String, List<CombinationDetails>> {
        // getValue throws if a player has no entry in playersCards; players whose list is empty
        // are then removed, so the map only holds players who have combinations.
        return players.associate { player ->
            player.playerId to getCombinations(
                player.playerId, playersCards.getValue(player.playerId), players, selectedTrump, config
            )
        }.filter { (_, combinations) -> combinations.isNotEmpty() }
    }

    override fun getCombinations(playerId: String, playerCards: List<Card>, allPlayers: List<PlayablePlayer>, trump: Suit, config: GameConfig): List<CombinationDetails> {
        // listOfNotNull puts the bela first when one exists, and the log is written only when at
        // least one combination was found.
        return (listOfNotNull(combinationProvider.getBestCombination(playerId, playerCards, allPlayers, trump, config)) +
                combinationProvider.getCombinations(playerId, playerCards, allPlayers, trump, config)).apply {
            if (this.isNotEmpty()) {
                logger.info(
                    "Combinations",
                    "input cards: ${playerCards.toList().sortedWith(CardPointsComparator.DESCENDING)}," +
                            "output combinations: ${map { "{${it.type}, cards = ${it.cards}}" }}"
                )
            }
        }
    }

    override fun findWinnerCombinations(players: List<JassPlayer>): PlayerCombinationsDetails? {
        return players.map { player ->
            val combinations = player.points.combinations
            // Only bela entries in the VERIFYING or NOT_ACCEPTED state count, and singleOrNull
            // yields null both when no player has one and when several do.
            val canVerify = combinations.filterByTypes(CombinationType.BELA)
                .filterByType(CombinationState.VERIFYING, CombinationState.NOT_ACCEPTED).takeIf { it.isNotEmpty() }
            canVerify?.run { PlayerCombinationsDetails(player.playerId, this) }
        }.filterNotNull().singleOrNull()
    }

    override fun getVerifyingPlayerCombinations(players: List<JassPlayer>): List<PlayerCombinationsDetails> {
        return getPlayerCombinationsForState(CombinationState.VERIFYING, players)
    }

    override fun getPlayerCombinations(state: CombinationState, playerId: String, combinations: List<CombinationDetails>): PlayerCombinationsDetails? {
        // Returns null rather than an empty wrapper when nothing matches, which lets
        // getPlayerCombinationsForState drop that player with filterNotNull.
        return combinations.filterGroupOne().filterByType(state).takeIf { it.isNotEmpty() }?.run {
            PlayerCombinationsDetails(playerId, this)
        }
    }

// Private methods

    private fun getPlayerCombinationsForState(state: CombinationState, players: List<JassPlayer>): List<PlayerCombinationsDetails> {
        return players.map { player ->
            getPlayerCombinations(state, player.playerId, player.points.combinations)
        }.filterNotNull()
    }

}
