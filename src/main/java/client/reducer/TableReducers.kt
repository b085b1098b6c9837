/*
 * Reducers for game mechanic actions, plus two helpers that edit a player's options on the table.
 * The hand and reveal reducers run on PickUpBribeMechanicAction and TrumpMechanicAction and pass
 * the client message list through resetShownFlags. The discard reducer runs on
 * MessageMechanicAction: it appends the action's message and updates the table through
 * markCardPlayed in one copy. markCardPlayed and decrementCounter both add one to a player's
 * sentVoicesCount. createReducer calls decrementCounter with the current player's id.
 */
package client.reducer

import app.client.jass.JassTable
import app.message.Message2
import app.redux.Action
import app.redux.Reducer
import app.util.replaceFirstMatch
import game.client.util.requireClientState
import game.mechanics.MessageMechanicAction
import game.mechanics.PickUpBribeMechanicAction
import game.mechanics.TrumpMechanicAction
import game.player.idMatcher
import game.player.requirePlayerById
import game.state.GameState
import logging.Logger2

/**
 * Has the same body as createRevealReducer and differs only in the action type it accepts.
 */
fun createHandReducer(gameLogger: Logger2): Reducer<GameState>  =
    object : Reducer<GameState> {

        override fun handles(action: Action): Boolean =
            action is PickUpBribeMechanicAction

            override fun reduce(state: GameState, action: Action): GameState {
                // The cast is only safe because the store pairs reduce with handles; the action's
                // contents are not read.
                action as PickUpBribeMechanicAction
                val clientState = state.requireClientState()
                return state.copy(
                    clientState = clientState.copy(
                        messages = clientState.messages.resetShownFlags(gameLogger)
                    )
                )
            }
    }

fun createRevealReducer(gameLogger: Logger2): Reducer<GameState> =
    object : Reducer<GameState> {

        override fun handles(action: Action): Boolean =
            action is TrumpMechanicAction

        override fun reduce(state: GameState, action: Action): GameState {
            action as TrumpMechanicAction
            val clientState = state.requireClientState()
            return state.copy(
                clientState = clientState.copy(
                    messages = clientState.messages.resetShownFlags(gameLogger)
                )
            )
        }
    }


fun createDiscardReducer(): Reducer<GameState> =
    object : Reducer<GameState> {

        override fun handles(action: Action): Boolean =
            action is MessageMechanicAction

        override fun reduce(state: GameState, action: Action): GameState {
            action as MessageMechanicAction
            val clientState = state.requireClientState()

            // Unlike the ClientMessageEvent branch, this appends without checking for a duplicate
            // of the last message.
            return state.copy(
                table = markCardPlayed(state.table, action),
                clientState = clientState.copy(
                    messages = clientState.messages + action.message
                )
            )
        }
    }

fun markCardPlayed(
    table: JassTable,
    action: MessageMechanicAction
): JassTable {
    val message = action.message

    // Only a confirmed Message2 changes the table; unconfirmed messages and other message types
    // leave it as it is.
    return if (message is Message2 && message.isConfirmed) {

        // The player is found by the message sender's id, not by the current player, so the count
        // goes to whoever sent the message.
        val machine = table.players.requirePlayerById(message.userInfo.playerId)
        table.copy(
            players = table.players.replaceFirstMatch(
                newValue = machine.copy(
                    options = machine.options.run {
                        // One sent voice per confirmed message, so one fewer left. Only
                        // the first player with this id is replaced.
                        copy(sentVoicesCount = sentVoicesCount + 1)
                    }
                ),
                predicate = idMatcher(machine.playerId)
            )
        )
    } else {
        // The same table instance is returned, so state.copy keeps the table unchanged.
        table
    }
}

/**
 * Runs for the current player on UpdateMessagesCountAction. Unlike markCardPlayed, it always
 * counts one sent voice, with no confirmation check.
 */
fun decrementCounter(
    table: JassTable,
    playerId: String
): JassTable {
    // The count always rises by one per call, for example from 2 to 3. Only the first player
    // matching this id is replaced in the list.
    val human = table.players.requirePlayerById(playerId)
    return table.copy(
        players = table.players.replaceFirstMatch(
            newValue = human.copy(
                options = human.options.run {
                    copy(sentVoicesCount = sentVoicesCount + 1)
                }
            ),
            predicate = idMatcher(human.playerId)
        )
    )
}
