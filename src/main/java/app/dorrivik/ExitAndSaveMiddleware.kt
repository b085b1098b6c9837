/*
 * Handles the local player's exit: the action always goes down the chain first, then a background
 * task either has the controller save the table or dispatches a finish action. Exits by other
 * players pass through untouched.
 */
package app.dorrivik

import app.concurrency.CoroutineLauncher
import G9.ExitFromClientAction
import app.redux.createMiddleware
import game.client.util.requireClientState
import game.flow2.GameController
import game.mechanics.FinishGameMechanicAction
import game.reason.PlayerExitReason

fun exitAndSaveMiddleware(
    currentPlayerId: String,
    asyncProvider: CoroutineLauncher,
    persistentAppStateInteractor: GameController
) = createMiddleware<ExitFromClientAction>(
    interceptor = interceptor@ { action, next, store ->
        if (currentPlayerId != action.playerId) {
            // Another player's exit needs no save or finish step here.
            next(action)
            return@interceptor
        }

        next(action)

        asyncProvider.runTask {
            val state = store.state

            // Saves only a started game whose table reports no players; every other exit becomes a
            // finish action instead.
            if (state.isGameStarted && !state.table.hasPlayers) {
                persistentAppStateInteractor.processTableState(
                    table = state.table,
                    clientState = state.requireClientState(),
                    needSaveGame = true
                )
            } else {
                val reason = PlayerExitReason(action.playerId)

                store.dispatcher(
                    FinishGameMechanicAction(
                        reason = reason,
                        isGameFinished = state.table.hasPlayers
                    )
                )
            }
        }
    }
)
