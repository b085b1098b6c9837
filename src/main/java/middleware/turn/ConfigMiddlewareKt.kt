/*
 * Builds a middleware that, on a player's exit from the client, dispatches a finishing action with
 * processing as the reason and then passes the exit on down the chain. The validateCardOnMove
 * setting picks between the create factory, which is also handed the table, and the plain
 * constructor.
 */
package middleware.turn

import app.config2.GameClientConfig
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.state.GameState
import G9.ClientAction
import G9.ExitFromClientAction
import game.mechanics.FinishingGameMechanicAction
import game.reason.ProcessingReason

public fun createConfigMiddleware(
    gameClientConfig: GameClientConfig
): Middleware<GameState> {
    return object : Middleware<GameState> {
        // Only the player's exit finishes the game (processing until the finish arrives); moves do not.
        override fun accepts(action: Action): Boolean = action is ExitFromClientAction

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            action as ClientAction
            // When the state has no table, hasPlayers falls back to false in both branches.
            val table = store.state.jassTableOrNull
            store.dispatcher(
                if (gameClientConfig.validateCardOnMove) {
                    FinishingGameMechanicAction.create(
                        ProcessingReason,
                        table?.hasPlayers ?: false,
                        table
                    )
                } else {
                    FinishingGameMechanicAction(
                        ProcessingReason,
                        table?.hasPlayers ?: false
                    )
                }
            )
            next(action)
        }
    }
}
