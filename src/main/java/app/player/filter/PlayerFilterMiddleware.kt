package app.player.filter

import G7.buildLastCardAction
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.bot.SingleCardChecker
import game.mechanics.ActionMarker
import game.player.requirePlayerById
import game.state.GameState
import game.user.JassPlayer

/**
 * Plays the last card for the next-turn player chosen by [playerFilter], as lastCardMiddleware does
 * for one fixed player: the marker is passed on first, then the first next-turn player's single
 * card is played when [lastCardInteractor] accepts that player.
 */
fun playerFilterMiddleware(
    lastCardInteractor: SingleCardChecker,
    playerFilter: (JassPlayer) -> Boolean,
): Middleware<GameState> =
    object : Middleware<GameState> {
        override fun accepts(action: Action): Boolean = action is ActionMarker

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            val marker = action as ActionMarker
            next(marker)
            val table = store.state.table
            val playerId = marker.nextTurnPlayerIds.firstOrNull() ?: return
            if (!playerFilter(table.players.requirePlayerById(playerId))) return
            buildLastCardAction(marker, playerId, table, lastCardInteractor)?.let { store.dispatcher(it) }
        }
    }
