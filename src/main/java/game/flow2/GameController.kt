/*
 * Contract for a controller that processes a table state with a client state and a save flag,
 * returning a string, and that publishes PersistentTableState values through updates.
 */
package game.flow2

import app.client.jass.JassTable
import app.client.state.ClientState
import kotlinx.coroutines.flow.Flow
import viewmodel.PersistentTableState

interface GameController {
    val updates: Flow<PersistentTableState>
    suspend fun processTableState(
        table: JassTable,
        clientState: ClientState,
        needSaveGame: Boolean
    ): String

    suspend fun removeGame(gameId: String)
}
