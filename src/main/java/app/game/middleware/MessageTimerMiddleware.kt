/*
 * Keeps an info message visible for a limited time. The schedule middleware reacts to each
 * non-null `InfoMessageAction`: it cancels the pending reset for the message currently shown, then
 * queues a 1000 `DELAY` tagged with the new message. When that delay fires as a
 * `QueueDelayAction`, the reset middleware clears the info message only if it still equals the
 * tagged one, so an older timer never wipes a newer message. Both middlewares always forward the
 * action.
 */
package app.game.middleware

import app.queue.QueueAddAction
import app.queue.QueueDelayAction
import app.queue.QueueDelayKind
import app.queue.QueueRemoveAction
import game.state.GameState
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import app.state.actions.InfoMessageAction
import game.client.util.requireClientState

fun createTimerResetMiddleware(): Middleware<GameState> = object : Middleware<GameState> {
    override fun accepts(action: Action): Boolean = action is QueueDelayAction

    override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
        action as QueueDelayAction

        val tag = action.tag

        if (tag is ResetMessageTimerTag) {
            val state = store.state.requireClientState()
            val message = state.infoMessage

            // Compares by equality, so a later message that is equal to the tagged one is also
            // cleared.
            if (message == tag.message) {
                // A null message passes the schedule middleware without queueing a new timer.
                store.dispatcher(InfoMessageAction(null))
            }
        }

        next(action)
    }
}

fun createTimerScheduleMiddleware(): Middleware<GameState> = object : Middleware<GameState> {
    override fun accepts(action: Action): Boolean {
        return action is InfoMessageAction
    }

    override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
        action as InfoMessageAction

        val message = action.message

        if (message != null) {
            val state = store.state.requireClientState()

            if(state.infoMessage != null) {
                // A fresh tag equal to the queued one identifies it, because data class equality
                // compares the message.
                store.dispatcher(QueueRemoveAction(tag = ResetMessageTimerTag(state.infoMessage)))
            }

            store.dispatcher(QueueAddAction(tag = ResetMessageTimerTag(message), delayTime = 1000, kind = QueueDelayKind.DELAY))
        }

        next(action)
    }
}
