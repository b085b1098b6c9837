/*
 * Reacts to a fired delay whose payload is a PlayerTurnTimerTag by dispatching a
 * PlayerTurnTimerAction for that tag's players. The dispatch runs inside a coroutine started
 * through the given launcher rather than inline.
 */
package redux.middlewares.player

import game.state.GameState
import timeouts.PlayerTurnTimerAction
import app.concurrency.CoroutineLauncher
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import app.queue.QueueDelayAction

/**
 * При срабатывании таймера хода (PlayerTurnTimerTag) асинхронно отправляет
 * PlayerTurnTimerAction для игроков этого таймера
 *
 */
fun playerTurnTimeoutMiddleware(asyncProvider: CoroutineLauncher) =
    object : Middleware<GameState> {
        override fun accepts(action: Action) = action is QueueDelayAction

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            action as QueueDelayAction
            val delayAction = action.action
            // Other delayed payloads trigger nothing here, and the QueueDelayAction itself always
            // reaches next.
            if(delayAction is PlayerTurnTimerTag) {
                with(asyncProvider) {
                    launch {
                        store.dispatcher(
                            PlayerTurnTimerAction(
                                delayAction.playersIds,
                                "PlayerTurn"
                            )
                        )
                    }
                }
            }
            next(action)
        }
    }
