/*
 * Holds a NextTurnPlayers action while any player kept by filterLive remains at the table.
 * Reducible actions and all other actions pass.
 */
package app.buffer3

import app.buffer2.BufferUseCase
import app.buffer2.BufferUseCase.UseCaseResult
import app.buffer2.BufferUseCase.UseCaseResult.AvoidBuffer
import app.buffer2.BufferUseCase.UseCaseResult.PutInBuffer
import app.lifecycle.isCreated
import app.redux.Action
import game.state.GameState
import game.mechanics.NextTurnPlayers
import game.mechanics.ReducibleAction
import game.player.filterLive

class WaitPlayerAnswerBufferUseCase : BufferUseCase {
    override fun resolve(state: GameState, action: Action): UseCaseResult {
        // Everything is buffered only when there is neither a table nor a created state.
        if (!state.isTableExists && !state.isCreated) {
            return PutInBuffer("WaitPlayerAnswerBufferUseCase.isTableExists")
        }

        val table = state.table

        // ReducibleAction is tested first, so an action that is also a NextTurnPlayers passes.
        return if (action is ReducibleAction) {
            AvoidBuffer("WaitPlayerAnswerBufferUseCase.playerTurnAnswer")
        } else if (action is NextTurnPlayers) {
            val livePlayers = table.players.filterLive()

            // Example: with no live players the new turn passes. With live players p1 and p2 it is
            // buffered, and the label lists both ids.
            if (livePlayers.isEmpty()) {
                AvoidBuffer("WaitPlayerAnswerBufferUseCase.playerTurn")
            } else {
                PutInBuffer("WaitPlayerAnswerBufferUseCase.playerTurn: new turn = ${action.nextTurnPlayerIds}, waiting for = ${livePlayers.map { it.playerId }}")
            }
        } else {
            AvoidBuffer("WaitPlayerAnswerBufferUseCase")
        }
    }
}
