/*
 * Automatically plays a card for the local player after an action marker is handled. The
 * middleware forwards the marker first and then reads the updated table. It then asks
 * buildLastCardAction, through resolveLastCardAction, whether the first next-turn player is the
 * local player and passes the single-card check. If so, it dispatches a combination action with
 * that player's first card.
 */
package G7

import game.player.requirePlayerById
import game.state.GameState
import G5.ActiveTurnTag
import game.mechanics.ActionMarker
import app.client.jass.JassTable
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.bot.SingleCardChecker
import app.state.actions.CombinationAction

/**
 * Delegates unchanged to buildLastCardAction, so both entry points return the same result.
 */
fun resolveLastCardAction(
    marker: ActionMarker,
    currentPlayerId: String,
    table: JassTable,
    lastCardInteractor: SingleCardChecker,
): Action? = buildLastCardAction(marker, currentPlayerId, table, lastCardInteractor)

fun lastCardMiddleware(
    currentPlayerId: String,
    lastCardInteractor: SingleCardChecker,
): Middleware<GameState> =
    object : Middleware<GameState> {
        // Only ActionMarker instances reach intercept, which makes the cast there always succeed.
        override fun accepts(action: Action): Boolean = action is ActionMarker

        override fun intercept(
            store: Store<GameState>,
            next: (Action) -> Unit,
            action: Action,
        ) {
            val marker = action as ActionMarker
            // The marker is forwarded before resolving, so store.state.table already reflects it
            // when read below.
            next(marker)
            val resolved =
                resolveLastCardAction(
                    marker = marker,
                    currentPlayerId = currentPlayerId,
                    table = store.state.table,
                    lastCardInteractor = lastCardInteractor,
                )
            // A null result dispatches nothing, and the original marker has already gone through.
            resolved?.let { store.dispatcher(it) }
        }
    }

/**
 * Returns an action playing the first card of the first next-turn player when that player is
 * [currentPlayerId] and [lastCardInteractor] accepts them, or null otherwise.
 */
fun buildLastCardAction(
    action: ActionMarker,
    currentPlayerId: String,
    table: JassTable,
    lastCardInteractor: SingleCardChecker,
): Action? {
    // Only the first id in nextTurnPlayerIds counts, and an empty list yields null.
    val nextPlayerId = action.nextTurnPlayerIds.firstOrNull() ?: return null
    if (currentPlayerId != nextPlayerId) return null

    val player = table.players.requirePlayerById(nextPlayerId)
    if (!lastCardInteractor.isSingleCardPlayer(player)) return null

    // The card played is whichever comes first in the player's hand, and ActiveTurnTag gets null
    // as its second argument.
    val card = player.cards.first()
    return CombinationAction(ActiveTurnTag(card, null))
}
