/*
 * Returns true when the condition list is empty or when every condition accepts the state and
 * action.
 */
package app.lornetor

import app.redux.Action
import game.state.GameState

fun <T : Action> isEnabledForAll(
    enableCheckWhen: List<CheckCondition<T>>,
    state: GameState,
    action: T,
): Boolean {
    return enableCheckWhen.isEmpty() || enableCheckWhen.all {
        it.shouldCheck(state, action)
    }
}
