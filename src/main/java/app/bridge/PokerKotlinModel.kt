package app.bridge

import game.expectant.RestartGameState
import jass.mechanic.single.SingleGameMechanic
import kotlinx.coroutines.flow.Flow
import stats.events.ResultState
import viewmodel.PersistentTableState
import viewmodel.PlayersHandsMetadataViewModel

/**
 * The streams of a single game, as MechanicService's collector-style observe methods read them.
 * [instance] holds the id and model of the single game started last (MechanicService.processArguments);
 * before that it is null, and those methods return at once.
 */
class PokerKotlinModel(private val mechanic: SingleGameMechanic) {

    fun getPersistentState(): Flow<PersistentTableState> = mechanic.observePersistentState()

    fun getPlayersHandsMetadata(): Flow<PlayersHandsMetadataViewModel> = mechanic.observeAlerts()

    fun getResultState(): Flow<ResultState> = mechanic.observeStatistics()

    fun getRestartGameState(): Flow<RestartGameState?> = mechanic.observeRoundState()

    fun getDisplayScene(): Flow<String> = mechanic.observeTitle()

    fun getSettingsOpened(): Flow<Boolean> = mechanic.observeSynchronized()

    fun getTutorial(): Flow<Boolean> = mechanic.observeReady()

    companion object {
        @Volatile
        var instance: Pair<String, PokerKotlinModel>? = null
    }
}
