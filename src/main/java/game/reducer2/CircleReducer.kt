/*
 * Updates the circle count kept in each player's options and the round trump, returning new
 * GameState copies. incrementCircle advances the acting player's count. Without a suit it changes
 * only that player. With a suit it makes the chooser the one active player, sets everyone else
 * back to the default count, and writes the choice into game history. resetCircle sets every
 * player's count to CIRCLE_NOT_STARTED and stores the action's suit as the round trump.
 */
package game.reducer2

import game.state.GameState
import settings.FormSettings
import game.history.GameHistoryReducer
import game.mechanics.SuitChoiceMechanicAction
import game.mechanics.TrumpMechanicAction
import game.player.idMatcher
import game.player.requirePlayerById
import app.util.replaceFirstMatch
import logging.Logger2

class CircleReducer(
    val logger: Logger2,
    val gameHistoryReducer: GameHistoryReducer
) {

    /**
     * The acting player is found by action.currentTurnPlayerId, and the count is derived from that
     * player's options.
     */
    fun incrementCircle(
        state: GameState,
        action: SuitChoiceMechanicAction
    ): GameState {
        val oldTable = state.table

        val jassPlayer = state.table.players.requirePlayerById(action.currentTurnPlayerId)
        // The count after this turn; past the second circle it is logged and replaced by the default.
        val circleCount: FormSettings.CircleCount = jassPlayer.options.nextCircleCount() ?: run {
            logger.d(
                message = "Can't support this circle increment"
            )
            jassPlayer.options.defaultCircleCount()
        }
        // A null suit means no suit was chosen on this turn, so only the acting player's count
        // changes; other players and the game history stay as they were.
        return if (action.suit == null) {
            state.copy(
                table = oldTable.copy(
                    players = oldTable.players.replaceFirstMatch(
                        jassPlayer.copy(
                            options = jassPlayer.options.copy(
                                circleCount = circleCount
                            )
                        ),
                        idMatcher(jassPlayer.playerId)
                    )
                )
            )
        } else {
            // A chosen suit rewrites every player: the acting player gets the new count with
            // isActive and isChoseSuit set, and all others are cleared; the history entry is built
            // from the players list as it was before this update.
            state.copy(
                table = oldTable.copy(
                    players = oldTable.players.map { player ->
                        val isTurn = action.currentTurnPlayerId == player.playerId
                        player.copy(
                            options = player.options.copy(
                                circleCount = if (isTurn) {
                                    circleCount
                                } else {
                                    // The default here comes from the acting player's options, not
                                    // from each player's own options.
                                    jassPlayer.options.defaultCircleCount()
                                },
                                isActive = isTurn,
                                isChoseSuit = isTurn
                            )
                        )
                    },
                    gameHistory = gameHistoryReducer.addPlayerCardPlayed(
                        jassPlayer.playerId,
                        suit = action.suit,
                        numberOfCircle = circleCount,
                        gameHistory = oldTable.gameHistory,
                        playersMode = oldTable.config.playersMode,
                        players = oldTable.players
                    )
                )
            )
        }
    }

    /**
     * Unlike incrementCircle, this touches every player and needs no acting player id.
     */
    fun resetCircle(state: GameState, action: TrumpMechanicAction): GameState {
        val table = state.table
        val players = table.players
        return state.copy(
            table = table.copy(
                players = players.map { player ->
                    player.copy(
                        options = player.options.copy(
                            circleCount = FormSettings.CircleCount.CIRCLE_NOT_STARTED
                        )
                    )
                },
                gameInfo = table.gameInfo.let {
                    // Only round.trump is replaced; other round and gameInfo fields carry over.
                    it.copy(
                        round = it.round.copy(
                            trump = action.suit
                        )
                    )
                }
            )
        )
    }
}
