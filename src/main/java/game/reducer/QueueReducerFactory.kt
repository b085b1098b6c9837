/*
 * Builds a reducer that keeps the state's queue of pending actions in line with queue actions. An
 * add appends the queued action and a remove drops the given item. A delay drops its action only
 * when the kind is DELAY and otherwise returns the state unchanged.
 */
package game.reducer

import app.redux.Action
import app.redux.Reducer
import app.queue.QueueAction
import app.queue.QueueAddAction
import app.queue.QueueDelayAction
import app.queue.QueueDelayKind
import app.queue.QueueRemoveAction
import game.state.GameState

fun createQueueReducer(): Reducer<GameState> {
    return object : Reducer<GameState> {

        override fun handles(action: Action) : Boolean =
            action is QueueAction

        override fun reduce(state: GameState, action: Action): GameState {
            val queueAction = action as QueueAction
            return when (queueAction) {
                is QueueAddAction -> {
                    // Plus builds a new queue value, so the queue held by the previous state is
                    // not changed.
                    val newQueue = state.queue + queueAction.queuedAction
                    state.copy(queue = newQueue)
                }
                is QueueRemoveAction -> {
                    state.copy(queue = state.queue - queueAction.item)
                }
                is QueueDelayAction -> {
                    // Only a delay removes the action from the queue
                    if (queueAction.kind == QueueDelayKind.DELAY) {
                        // Any kind other than DELAY keeps the action queued.
                        state.copy(queue = state.queue - queueAction.action)
                    } else {
                        state
                    }
                }
            }
        }
    }
}
