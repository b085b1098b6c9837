/*
 * Helpers that view a game state's payload as a ClientState, either strictly, failing on a wrong
 * or missing payload, or leniently, yielding null, plus accessors that take the first player of a
 * list or table.
 */
package game.client.util

import app.client.jass.JassTable
import app.client.state.ClientState
import game.payload.GamePayload
import game.state.GameState
import game.player.Player
import game.user.JassPlayer

/**
 * Throws IllegalArgumentException on a null payload and ClassCastException when the payload is not
 * a ClientState.
 */
fun GameState.requireClientState(): ClientState {
    return requireNotNull(payload).clientState()
}

fun GamePayload.clientState(): ClientState {
    return this as ClientState
}

fun GameState.clientStateOrNull(): ClientState? {
    return this.payload.clientStateOrNull()
}

fun GamePayload?.clientStateOrNull(): ClientState? {
    return this as? ClientState
}

fun asClientStateOrNull(payload: GamePayload?): ClientState? = payload.clientStateOrNull()

val <T : Player> List<T>.currentPlayer: T
    get() {
        // Throws NoSuchElementException on an empty list.
        return first()
    }

/**
 * The local player, taken as the first of the table's players.
 */
fun JassTable.firstOfSource(): JassPlayer {
    return players.first()
}
