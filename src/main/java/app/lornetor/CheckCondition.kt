package app.lornetor

import app.redux.Action
import game.state.GameState

/** Переопределяем для events, которые хотим проверять */
interface CheckCondition<T : Action> {
    /**
     * Returning false makes the action skip the check and pass unchanged.
     */
    fun shouldCheck(
        state: GameState,
        action: T,
    ): Boolean
}
