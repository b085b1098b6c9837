/*
 * Builds the next JassPlayer copy for three table events: settling a round from a CalcPointsScene,
 * dealing cards, and shuffling. Hand bookkeeping goes through PlayerHandReducer. Scene data merges
 * combination records by id, while dealing scores the player's full card list and appends a lucky
 * factor.
 */
package game.reducer2

import app.card.rank.Card
import app.card.rank.Suit
import app.game.GameConfig
import app.model.Combination
import app.model.CombinationDetails
import app.model.CombinationState
import app.model.advanceState
import app.scoring.PlayerPoints
import app.util.mergeWith
import game.player.requirePlayerById
import game.protocol.CalcPointsScene
import game.user.JassPlayer
import game.user.PlayablePlayer

class PlayerReducer(
    private val playerHandReducer: PlayerHandReducer,
) {

    fun applySceneData(player: JassPlayer, sceneData: CalcPointsScene): JassPlayer {
        // single throws unless exactly one points entry contains this player, so a scene must list
        // each player in exactly one entry.
        val points = sceneData.points.single { it.hasPlayer(player.playerId) }
        val playerPoints = points.playersPoints.requirePlayerById(player.playerId)
        // A null combinations list counts as none.
        val combinations = playerPoints.combinations ?: emptyList()

        // Rating is kept when there is no achievement for this player, and isGameWinner is false
        // when gameWinners is null. roundCount grows only for the contractor, and
        // the earned cards are reset to empty.
        return player.copy(
            userInfo = player.userInfo.copy(
                rating = sceneData.achievements?.get(player.playerId)?.newRating?.toDouble()
                    ?: player.userInfo.rating
            ),
            options = player.options.copy(
                isGameWinner = sceneData.gameWinners?.contains(player.playerId) ?: false,
                isRoundWinner = player.playerId in sceneData.roundWinners,
                isEarnedBiggestPointInLastGame = sceneData.earnedBiggestPointPlayerId == player.playerId,
                roundCount = if (points.roundContractState.isContractor()) {
                    player.options.roundCount + 1
                } else {
                    player.options.roundCount
                }
            ),
            hand = playerHandReducer.sortHandByCombinations(player.hand, combinations),
            points = PlayerPoints(
                earnedPoints = playerPoints.finalGamePoints,
                combinations = combinations,
                earnedCards = emptyList(),
            ),
        )
    }

    /**
     * Dealt cards are appended to those already held, and the hand is scored over the combined
     * list rather than only over the new cards.
     */
    fun distributeCards(
        player: JassPlayer,
        distributedCards: List<Card>,
        combinations: List<Combination>,
        config: GameConfig,
        players: List<PlayablePlayer>,
        selectedTrump: Suit,
    ): JassPlayer {
        // Each combination becomes details through advanceState with the NOT_VERIFIED state before
        // it is scored or merged.
        val combinationDetails = combinations.map {
            it.advanceState(player, config, players, CombinationState.NOT_VERIFIED)
        }
        val newCards = player.cards + distributedCards
        return player.copy(
            cards = newCards,
            hand = playerHandReducer.earnPointsFromCards(
                playerId = player.playerId,
                hand = player.hand,
                cards = newCards,
                combinations = combinationDetails,
                selectedTrump = selectedTrump,
                config = config,
            ),
            points = when {
                // With no new combinations the existing points object is reused; otherwise the
                // details are merged into it by id.
                combinations.isEmpty() -> player.points
                else -> {
                    player.points.copy(
                        combinations = player.points.combinations.mergeWith(combinationDetails) { new, old -> hasSameId(new, old) })
                }
            },
        )
    }

    /**
     * Replaces the cards outright instead of appending them. The shuffle flag is true only for the
     * player whose id matches whoShuffleCardsPlayerId and is cleared for everyone else.
     */
    fun shuffleCards(
        player: JassPlayer,
        cards: List<Card>,
        whoShuffleCardsPlayerId: String,
    ): JassPlayer = player.copy(
        cards = cards,
        options = player.options.copy(
            isShuffleCards = player.playerId == whoShuffleCardsPlayerId,
        )
    )

    companion object {
        private fun hasSameId(value1: CombinationDetails, value2: CombinationDetails): Boolean =
            value1.id == value2.id
    }
}
