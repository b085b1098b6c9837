/*
 * Two pass-through middlewares report, once the game has started, a scene or scene act that
 * repeats what the table's sceneInfo already holds. Each compares the incoming action with
 * sceneInfo before calling next, so the comparison sees the state before this action. A repeat is
 * logged at level b with a BotException that carries both values. Every action is still forwarded.
 */
package app.lornetor

import errors.BotException
import logging.Logger2
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.mechanics.SceneActMechanicAction
import game.mechanics.SceneMechanicAction
import game.scene.isWaitingScene
import game.state.GameState

/**
 * After game start, reports a repeat of the current scene act at level b. A repeat is a matching
 * scene id with equal act id and act data. The action is
 * never blocked.
 */
fun checkValidSceneActMiddleware(logger: Logger2): Middleware<GameState> {
    return object : Middleware<GameState> {
        override fun accepts(action: Action): Boolean  = action is SceneActMechanicAction

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            action as SceneActMechanicAction
            val state = store.state
            if (state.isGameStarted) {
                val sceneInfo = state.table.sceneInfo
                // All three fields must match. For example, the same act id with new actData
                // counts as a change and is not reported.
                if (sceneInfo.sceneId == action.sceneId &&
                    sceneInfo.actId == action.actId &&
                    sceneInfo.actData == action.actData
                ) {
                    // The BotException is only attached to the log entry and is never thrown, so
                    // the action still goes on.
                    logger.b(
                        tag = "Validation",
                        msg = "CheckValidSceneActMiddleware",
                        throwable = BotException("SceneAct is already set: expected = $sceneInfo, actual = $action"),
                    )
                }

            }
            next(action)
        }

    }
}

fun checkValidSceneMiddleware(logger: Logger2): Middleware<GameState> {
    return object : Middleware<GameState> {
        override fun accepts(action: Action): Boolean  = action is SceneMechanicAction

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            action as SceneMechanicAction
            val state = store.state
            if (state.isGameStarted) {
                val sceneInfo = state.table.sceneInfo
                // Waiting scenes are exempt: a repeated waiting scene is not reported even when
                // its sceneId and sceneData match. The same match on any other scene is reported.
                if (!sceneInfo.sceneId.isWaitingScene &&
                    sceneInfo.sceneId == action.sceneId &&
                    sceneInfo.sceneData == action.sceneData
                ) {
                    logger.b(
                        tag = "Validation",
                        msg = "CheckValidSceneMiddleware",
                        throwable = BotException("Scene is already set: expected = $sceneInfo, actual = $action"),
                    )
                }

            }
            next(action)
        }

    }
}
