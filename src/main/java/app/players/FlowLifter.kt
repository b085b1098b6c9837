package app.players

import games.jass.client.GameClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * A scene contract built on a [GameClient]; [lift] moves the mapping of the client's state flows
 * off the collector's thread.
 */
interface FlowLifter {
    val gameClient: GameClient

    fun <T> Flow<T>.lift(): Flow<T> = flowOn(Dispatchers.Default)

    // The name the table scene (scene.table.TableSceneContractImpl) lifts its flows by.
    fun <T> Flow<T>.asObservable(): Flow<T> = lift()
}
