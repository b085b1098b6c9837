/*
 * Turns table saves and game removals into PersistentTableState records on one shared flow, which
 * is read through updates. Emits suspend until every current collector has taken the record.
 */
package game.events

import app.client.jass.JassTable
import app.client.state.ClientState
import app.version.BuildInfo
import game.flow2.GameController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import viewmodel.ClientAppSavedState
import viewmodel.PersistentTableState

internal class PluginPersistentAppStateInteractorImpl : GameController {

    private val persistentStateEvents = MutableSharedFlow<PersistentTableState>()

    override val updates: Flow<PersistentTableState>
        get() = persistentStateEvents

    override suspend fun processTableState(
        table: JassTable,
        clientState: ClientState,
        needSaveGame: Boolean
    ): String {
        // needSaveGame is passed through unchanged as sendResponse.
        persistentStateEvents.emit(
            PersistentTableState(
                version = table.version,
                gameId = table.gameId,
                state = ClientAppSavedState(table, clientState),
                sendResponse = needSaveGame
            )
        )

        // Returns the table id, not the game id used in the record.
        return table.id
    }

    override suspend fun removeGame(gameId: String) {
        // No table is available here, so the record uses the current build version, a null state
        // and sendResponse set to false.
        persistentStateEvents.emit(
            PersistentTableState(
                version = BuildInfo.VERSION,
                gameId = gameId,
                state = null,
                sendResponse = false
            )
        )
    }
}
