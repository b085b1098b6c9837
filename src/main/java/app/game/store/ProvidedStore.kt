/*
 * Base for GameStateStore implementations that get coroutine and timer services from DI and
 * forward state and stateFlow to the subclass's gameStore. clear stops launched coroutines, then
 * cancels the timers whose ids the current state lists.
 */
package app.game.store

import app.concurrency.CoroutineLauncher
import app.concurrency.TimerRegistry
import game.state.GameState
import kotlinx.coroutines.flow.Flow
import org.kodein.di.DI
import org.kodein.di.instance

@Suppress("LeakingThis")
abstract class ProvidedStore(di: DI) : GameStateStore {
    val asyncProvider: CoroutineLauncher by di.instance()
    val jobsProvider: TimerRegistry by di.instance()

    override fun clear() {
        asyncProvider.clear()
        jobsProvider.cancelAll(state.jobIds())
    }

    override val stateFlow: Flow<GameState>
        get() = gameStore.store.stateFlow
    override val state: GameState
        get() = gameStore.state


    companion object {

    }
}
