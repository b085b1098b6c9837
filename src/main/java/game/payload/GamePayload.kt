package game.payload

import app.buffer.BufferableAction
import game.action.ExpectantAction
import game.expectant.Expectant

/**
 * Client-side payload kept in the store state next to the table (ClientState is the one kind).
 * Saved and sent with a continued game, polymorphically.
 */
interface GamePayload {
    val expectants: List<Expectant<ExpectantAction>>
    val bufferedActions: List<BufferableAction>
}
