/*
 * Buffers a reducible action until the player it expects next is ready, and passes actions whose
 * expected player is in ignoreForPlayers. Example: with ignoreForPlayers = ["p2"], an action whose
 * reduce yields p2 passes, while one yielding p1 is buffered as long as p1's state is not ready.
 */
package app.buffer3

import app.buffer2.BufferUseCase
import app.buffer2.BufferUseCase.UseCaseResult
import app.buffer2.BufferUseCase.UseCaseResult.AvoidBuffer
import app.buffer2.BufferUseCase.UseCaseResult.PutInBuffer
import app.lifecycle.isCreated
import app.redux.Action
import game.state.GameState
import game.mechanics.ReducibleAction
import game.mechanics.reduce

class NextPlayerTurnBufferUseCase(
    private val ignoreForPlayers: List<String>,
) : BufferUseCase {
    override fun resolve(state: GameState, action: Action): UseCaseResult {
        // Everything is buffered only when there is neither a table nor a created state.
        if (!state.isTableExists && !state.isCreated) {
            return PutInBuffer("NextPlayerTurnBufferUseCase.isTableExists")
        }

        val table = state.table

        return if (action is ReducibleAction) {
            // A null result means there is no expected player, and the action passes.
            val expected = action.reduce(table.players)

            if (expected != null && expected.playerId !in ignoreForPlayers) {
                if (expected.state.isReady) {
                    AvoidBuffer("NextPlayerTurnBufferUseCase.playerTurn")
                } else {
                    PutInBuffer("NextPlayerTurnBufferUseCase.playerTurn: expected = ${expected.playerId}")
                }
            } else {
                AvoidBuffer("NextPlayerTurnBufferUseCase.ignored")
            }
        } else {
            AvoidBuffer("NextPlayerTurnBufferUseCase")
        }
    }
}
