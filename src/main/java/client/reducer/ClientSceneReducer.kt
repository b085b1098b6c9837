/*
 * Builds a reducer for SceneMechanicAction that adjusts client messages by scene id. Trade,
 * partner-choice and earn-points scenes mark messages as not shown, and points calculation keeps
 * only GAME and ROOM messages. The waiting scene changes nothing, and any other scene id throws a
 * BotException.
 */
package client.reducer

import app.redux.Action
import app.redux.Reducer
import game.state.GameState
import game.client.util.requireClientState
import game.mechanics.SceneMechanicAction
import logging.Logger2
import errors.BotException

internal fun createSceneReducer(
    logger: Logger2,
    clientLifecycleReducer: ClientLifecycleReducer,
): Reducer<GameState> = object : Reducer<GameState> {
    override fun handles(action: Action): Boolean = action is SceneMechanicAction

    override fun reduce(state: GameState, action: Action): GameState {
        action as SceneMechanicAction

        return when (action.sceneId) {
            "TRADE",
            "CHOOSE_PARTNER",
            "EARN_POINTS" -> {
                state.copy(
                    clientState = state.requireClientState().copy(
                        messages = state.requireClientState().messages.resetShownFlags(logger)
                    )
                )
            }

            "CALC_POINTS" -> {
                // Same trimming as a round restart: ROOM and GAME messages are kept with shown
                // flags reset, through ClientLifecycleReducer.
                state.copy(
                    clientState = clientLifecycleReducer.reduceMessages(
                        state.requireClientState(),
                        clientLifecycleReducer::roundFinishedMessagesReducer
                    )
                )
            }

            "WAITING" -> {
                state
            }

            else -> {
                // An unknown scene id fails the reduction instead of passing the state through, so
                // each new scene id needs its own branch here.
                throw BotException("clientSceneReducer: Can't support this scene $action")
            }
        }
    }
}
