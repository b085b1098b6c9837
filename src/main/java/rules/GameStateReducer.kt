/*
 * Applies combination actions to an immutable GameState and returns updated copies. reduceAccept
 * sets the state of the current-turn player's chosen combinations, and the last chosen one decides
 * the rest: an accepted SEVEN_TRUMP swaps the trump card with the player's hand, an accepted
 * FOUR_SEVENS only updates points, and both are logged to history. reduceRevealCombinations
 * advances each winner's combinations, marks every other verifying player's combinations
 * NOT_ACCEPTED, and refreshes hand values and history. verifyBribe settles a single combination
 * against who took the bribe. Changed players go back into the list through replaceFirstMatch with
 * an id matcher.
 */
package rules

import app.card.rank.Card
import app.model.CombinationDetails
import app.model.CombinationState
import app.model.CombinationType
import app.model.PlayerCombinationsDetails
import app.model.advanceState
import app.model.findById
import app.game.GameConfig
import app.util.mergeWith
import app.util.replaceFirstMatch
import errors.BotException
import dealer.DealerReducer
import game.history.GameHistoryReducer
import game.mechanics.CombinationChoiceMechanicAction
import game.mechanics.WinnerCombinationsMechanicAction
import game.player.idMatcher
import game.player.requirePlayerById
import game.reducer2.PlayerHandReducer
import game.state.GameState
import game.user.JassPlayer
import cardgame.combinations.CombinationEvaluator
import teams.TeamsLogicProvider

class GameStateReducer(
    private val teamsLogicProvider: TeamsLogicProvider,
    private val combinationsInteractor: CombinationEvaluator,
    private val dealerReducer: DealerReducer,
    private val playerHandReducer: PlayerHandReducer,
    private val gameHistoryReducer: GameHistoryReducer
) {

    fun reduceAccept(
        state: GameState,
        action: CombinationChoiceMechanicAction
    ): GameState {
        val table = state.table

        val currentTurnPlayer = table.players.requirePlayerById(action.currentTurnPlayerId)
        // Only combinations whose id appears in the action change state, to ACCEPTED when
        // announced and NOT_ACCEPTED otherwise. All others keep their current state.
        val currentTurnPlayerCombinations: List<CombinationDetails> = currentTurnPlayer.points.combinations.map { combinationDetails ->
            if (action.combinations.any { it.id == combinationDetails.id }) {
                combinationDetails.copy(state = if (action.isAnnounced) CombinationState.ACCEPTED else CombinationState.NOT_ACCEPTED)
            } else combinationDetails
        }
        val points = currentTurnPlayer.points.copy(combinations = currentTurnPlayerCombinations)
        // Only the last combination in the action picks the branch below. An empty
        // action.combinations makes last() throw NoSuchElementException.
        val remainCombination = points.combinations.findById(action.combinations.last().id)

        val state: GameState = if(remainCombination.state == CombinationState.ACCEPTED) {
            // Only SEVEN_TRUMP and FOUR_SEVENS are handled when accepted. Any other accepted type
            // throws BotException.
            when (remainCombination.type) {
                CombinationType.SEVEN_TRUMP -> {

                    // The last card of the combination becomes the new trump. An empty card list
                    // makes last() throw.
                    val newTrumpCard: Card = remainCombination.cardsOrEmpty.last()
                    val oldTrumpCard = table.cardDeckOrThrow.trumpCard
                    val newCardDeck = table.cardDeckOrThrow.copy(trumpCard = newTrumpCard)

                    // The new trump card is removed from the hand before the old trump card is
                    // added. This produces the swap between the hand and the deck's trump.
                    val cards = dealerReducer.removeCard(cards = currentTurnPlayer.cards, postTrumpCard = newTrumpCard)

                    val newCurrentTurnPlayerCards = dealerReducer.addCard(dealtCards = cards, preTrumpCard = oldTrumpCard)

                    val newPlayer = currentTurnPlayer.copy(cards = newCurrentTurnPlayerCards, points = points)
                    val newPlayers = table.players.replaceFirstMatch(newPlayer, idMatcher(currentTurnPlayer.playerId))

                    val newTable = table.copy(
                        players = newPlayers,
                        cardDeck = newCardDeck,
                        gameHistory = gameHistoryReducer.addPlayerCombinations(currentTurnPlayer.playerId, listOf(remainCombination.type), gameHistory = table.gameHistory)
                    )
                    state.copy(table = newTable)
                }
                // Only the player's points and the history change here. The hand and the card deck
                // are left as they were.
                CombinationType.FOUR_SEVENS -> {
                    val newCurrentTurnPlayer = currentTurnPlayer.copy(points = points)
                    val newPlayers =
                        table.players.replaceFirstMatch(
                            newCurrentTurnPlayer,
                            idMatcher(currentTurnPlayer.playerId)
                        )
                    val table = table.copy(
                        players = newPlayers,
                        gameHistory = gameHistoryReducer.addPlayerCombinations(currentTurnPlayer.playerId, listOf(remainCombination.type), gameHistory = table.gameHistory)
                    )
                    state.copy(table = table)
                }
                else -> throw BotException("Can't support this combination $remainCombination")
            }
        } else {
            // A combination that is not accepted stores the updated points but writes no history
            // entry.
            val newCurrentTurnPlayer = currentTurnPlayer.copy(points = points)
            val newPlayers = table.players.replaceFirstMatch(newCurrentTurnPlayer, idMatcher(currentTurnPlayer.playerId))
            val table = table.copy(
                players = newPlayers
            )
            state.copy(table = table)
        }

        return state
    }


    fun reduceRevealCombinations(state: GameState, action: WinnerCombinationsMechanicAction): GameState {
        val table = state.table

        val players = table.players
        val config = table.config

        // Each winner combination is pushed toward ACCEPTED through advanceState, using the
        // action's reason. With associate, a repeated playerId keeps only its last entry.
        val winnerCombinationsDetails: Map<String, List<CombinationDetails>> = action.winnerCombinations.associate { playerCombinations ->
            playerCombinations.playerId to playerCombinations.combinations.map { details ->
                val player = players.requirePlayerById(playerCombinations.playerId)
                details.advanceState(player, config, players, CombinationState.ACCEPTED, playerCombinations.reason)
            }
        }

        // Losers are verifying players that have no winner entry. All of their combinations are
        // forced to NOT_ACCEPTED, whatever state they had.
        val losers = combinationsInteractor.getVerifyingPlayerCombinations(players)
            .filter { it.playerId !in winnerCombinationsDetails.keys }

        val loserCombinationsDefails: Map<String, List<CombinationDetails>> = losers.associate { playerCombinationsDetails ->
            playerCombinationsDetails.playerId to playerCombinationsDetails.combinations.map { it.copy(
                state = CombinationState.NOT_ACCEPTED) }
        }

        // Players in neither map are returned unchanged.
        val newPlayers = players.map { player ->
            if(player.playerId in winnerCombinationsDetails.keys || player.playerId in loserCombinationsDefails.keys) {
                // A player sits in only one of the two maps, so orEmpty supplies an empty list for
                // the other.
                val details = winnerCombinationsDetails[player.playerId].orEmpty()
                val loserCombinationsDetails = loserCombinationsDefails[player.playerId].orEmpty()
                val playerCombinations = details + loserCombinationsDetails
                // Hand values are recalculated from the combined winner and loser details. Stored
                // combinations are merged by matching id.
                player.copy(
                    hand = playerHandReducer.updateCombinationValues(player.playerId, player.hand, playerCombinations, config),
                    points = player.points.copy(combinations = player.points.combinations.mergeWith(playerCombinations) { valueToFind, value -> valueToFind.id == value.id })
                )
            } else player
        }

        val newTable = table.copy(
            players = newPlayers,
            gameHistory = gameHistoryReducer.addWinnerCombinations(action.winnerCombinations, table.gameHistory)
        )

        return state.copy(table = newTable)
    }

    /**
     * Only the first combination is checked, so an empty list throws from first(). NOT_ACCEPTED
     * becomes NOT_VERIFIED; any other state ends as ACCEPTED or REJECTED.
     */
    fun verifyBribe(whoGotBribePlayerId: String, playerCombinations: PlayerCombinationsDetails, players: List<JassPlayer>, config: GameConfig): CombinationDetails {
        val remainCombination = playerCombinations.combinations.first()
        val player = players.requirePlayerById(playerCombinations.playerId)
        return if(remainCombination.state == CombinationState.NOT_ACCEPTED) {
            remainCombination.copy(state = CombinationState.NOT_VERIFIED)
        } else {
            // When bela must be protected, the combination is accepted only if the player took it, or
            // in team mode their teammate did. Otherwise it is rejected.
            if (config.rules.protectBella) {
                val isBribePlayer = player.playerId == whoGotBribePlayerId
                // The partner lookup runs only in team mode, because && stops early. For example,
                // if the partner took the bribe the result is ACCEPTED, and if a third player took
                // it the result is REJECTED.
                val isTeamBribePlayer = config.playersMode.isTeamMode && teamsLogicProvider.getPartner(player.playerId, players).playerId == whoGotBribePlayerId
                remainCombination.copy(
                    state = if (isBribePlayer || isTeamBribePlayer) CombinationState.ACCEPTED else CombinationState.REJECTED
                )
            } else remainCombination.copy(state = CombinationState.ACCEPTED)
        }
    }
}
