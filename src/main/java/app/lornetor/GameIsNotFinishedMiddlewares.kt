/*
 * Keeps a game from hanging without a finish, and stops events once it is ending. A
 * FinishingGameMechanicAction queues a 5000L delay under GameIsNotFinishedTimerTag unless that tag
 * is already in state.timers. A FinishGameMechanicAction removes the timer if it is present. If
 * the delay comes back as a QueueDelayAction with that tag, a finish is forced. Separately, once
 * the game has started, actions are dropped while it is finishing or finished unless their flags
 * allow them.
 */
package app.lornetor

import game.action.ActionFlagged
import game.action.ConnectionAware
import app.lifecycle.isFinished
import app.lifecycle.isFinishing
import logging.Logger2
import app.queue.QueueAddAction
import app.queue.QueueDelayAction
import app.queue.QueueDelayKind
import app.queue.QueueRemoveAction
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import app.redux.createMiddleware
import game.mechanics.FinishGameMechanicAction
import game.mechanics.FinishingGameMechanicAction
import game.state.GameState

fun startTimerMiddleware(): Middleware<GameState> {
    return object : Middleware<GameState> {
        override fun accepts(action: Action): Boolean = action is FinishingGameMechanicAction

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            action as FinishingGameMechanicAction
            // store.state is read before next, so this is the state before the action. The check
            // keeps a second finishing action from queuing a duplicate timer.
            val timerTag = store.state.timers.filterIsInstance<GameIsNotFinishedTimerTag>()
            if (timerTag.isEmpty()) {
                store.dispatch(QueueAddAction(
                    tag = GameIsNotFinishedTimerTag,
                    delayTime = 5000L,
                    kind = QueueDelayKind.DELAY
                ))
            }
            next(action)
        }
    }
}

fun stopTimerMiddleware(): Middleware<GameState> {
    return object : Middleware<GameState> {

        override fun accepts(action: Action): Boolean = action is FinishGameMechanicAction

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            action as FinishGameMechanicAction
            val timerTag = store.state.timers.filterIsInstance<GameIsNotFinishedTimerTag>()
            // A remove is dispatched only for a timer that exists. For example, a finish that
            // comes without a prior finishing action dispatches nothing here.
            if (timerTag.isNotEmpty()) {
                store.dispatch(QueueRemoveAction(GameIsNotFinishedTimerTag))
            }
            next(action)
        }
    }
}

fun finishEventCheckMiddleware(logger: Logger2): Middleware<GameState> {
    return object : Middleware<GameState> {
        override fun accepts(action: Action): Boolean = action is QueueDelayAction

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            action as QueueDelayAction
            // The timer fired before any finish was received, so a finish is forced with the
            // stored reason; the game counts as finished only if the table still has players.
            if (action.timerTag is GameIsNotFinishedTimerTag) {
                logger.d(tag = "Validation", msg = "CheckGameISNotFinishedMiddleware: finish event is nor received")
                store.dispatch(
                    FinishGameMechanicAction(
                        reason = store.state.finishInfo.reason,
                        isGameFinished = store.state.table.hasPlayers
                    )
                )
            }
            // The forced finish is dispatched before the delay action itself is passed on.
            next(action)
        }
    }
}

fun checkGameNotFinishedMiddleware(logger: Logger2) = createMiddleware<GameState> { store, next, action ->
    val state = store.state
    // Before the game starts, every action passes without these checks.
    if (state.isGameStarted) {
        when {
            // While finishing, only ActionFlagged actions whose isAllowedWhenFinishing is true get
            // through. Any other action is dropped by returning without calling next.
            state.isFinishing && (action !is ActionFlagged || !action.isAllowedWhenFinishing()) -> {
                logger.d(tag = "Validation", msg = "CheckGameISNotFinishedMiddleware: Game engine marked as FINISHING, can't consume events, action: $action")
                return@createMiddleware
            }

            // The finished state uses a separate gate that only ConnectionAware actions can pass.
            // If isFinishing and isFinished were both true, the finishing branch would decide,
            // because it is tested first.
            state.isFinished && (action !is ConnectionAware || !action.isAllowedWhenFinished()) -> {
                logger.d(tag = "Validation", msg = "CheckGameISNotFinishedMiddleware: Game engine marked as FINISHED, can't consume events, action: $action")
                return@createMiddleware
            }
        }
    }
    next(action)
}
