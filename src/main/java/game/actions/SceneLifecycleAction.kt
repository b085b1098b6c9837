package game.actions

import app.redux.Action
import game.protocol.SceneNamed

/**
 * Moves the table through its scenes: the scene lifecycle middleware answers each with the next step
 * (enter → scene mechanic action, act → act mechanic action, exit → next act or result, result → next scene).
 */
sealed class SceneLifecycleAction : Action {
    abstract val sceneId: String
}

data class SceneEnterAction(override val sceneId: String) : SceneLifecycleAction()

data class SceneActAction(
    override val sceneId: String,
    val actId: String,
    val actData: SceneNamed?,
) : SceneLifecycleAction()

data class SceneExitAction(override val sceneId: String) : SceneLifecycleAction()

data class SceneResultAction(override val sceneId: String) : SceneLifecycleAction()
