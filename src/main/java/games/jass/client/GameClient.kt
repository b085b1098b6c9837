/*
 * Defines a game state store that also exposes table, client and table-gated state streams, and
 * runs suspending blocks.
 */
package games.jass.client

import app.client.jass.JassTable
import app.client.state.ClientState
import game.state.GameState
import app.game.store.GameStateStore
import app.redux.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

interface GameClient : GameStateStore {

    fun observeTableState(): Flow<JassTable>

    /**
     * The block receives the store to work against.
     */
    fun runBlock(block: suspend CoroutineScope.(Store<GameState>) -> Unit)

    fun observeClientState(): Flow<ClientState>

    fun observeStateIfTableExists(): Flow<GameState>
}
