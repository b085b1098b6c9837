package game.reason.traits

import app.redux.Action

/**
 * An action that moves the turn on; after it applies, the buffer may release the actions it holds.
 */
interface TurnAware : Action {
    val isWaiting: Boolean
        get() = false

    val isSceneWaiting: Boolean
        get() = false
}
