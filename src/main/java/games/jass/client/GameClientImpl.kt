/*
 * Builds the store pipeline by joining the logic module's middlewares and filters with the
 * caller's extra ones, choosing enhancers from config, and handing all of them to a GameStore.
 * Each observe method wraps the inherited stateFlow in a small Flow that maps or drops emissions
 * as they are collected, with no buffering or deduplication of its own. Property initializers run
 * top to bottom, so the three lists must stay above gameStore.
 */
package games.jass.client

import app.buffer2.BufferGate
import app.client.jass.JassTable
import app.client.state.ClientState
import app.concurrency.IdGenerator
import app.config2.GameClientConfig
import game.state.GameState
import app.game.store.GameStore
import app.game.store.ProvidedStore
import logging.Logger2
import app.player.modules.LogicModule
import app.redux.Middleware
import app.redux.Reducer
import app.redux.Store
import app.store.buffer.bufferEnhancer
import app.store.buffer.expectantBufferEnhancer
import game.client.util.clientStateOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.kodein.di.DI
import org.kodein.di.instance

/**
 * Game client backed by a [GameStore] built from the store contract plus external
 * reducers and middlewares; the expectant buffer enhancer is only added when enabled in the config.
 */
class GameClientImpl(
    di: DI,
    tag: String,
    storeContract: LogicModule,
    preloadedState: GameState = GameState(),
    externalReducers: List<Reducer<GameState>> = emptyList(),
    externalMiddlewares: List<Middleware<GameState>> = emptyList(),
) : ProvidedStore(di), GameClient {

    /**
     * Kodein resolves these delegates on first access, which happens while applyEnhancers is
     * built, so logger and idsProvider are resolved only when validateExpectantActions is true.
     */
    private val bufferInteractor: BufferGate<GameState> by di.instance()
    private val logger: Logger2 by di.instance()
    private val gameClientConfig: GameClientConfig by di.instance()
    private val idsProvider: IdGenerator by di.instance()

    /**
     * Module entries come first in both lists, so external middlewares and reducers follow the
     * module's own.
     */
    private val applyMiddlewares = storeContract.middlewares + externalMiddlewares
    private val applyReducers = storeContract.filters + externalReducers
    /**
     * Holds one or two enhancers: bufferEnhancer always, and the expectant one after it only when
     * the flag is set, because listOfNotNull drops the null branch.
     */
    private val applyEnhancers = listOfNotNull(
        bufferEnhancer(bufferInteractor),
        if (gameClientConfig.validateExpectantActions)
            expectantBufferEnhancer(
                logger,
                idsProvider,
                bufferInteractor
            )
        else null
    )

    override val gameStore: GameStore = GameStore(
        tag = tag,
        di = di,
        preloadedState = preloadedState,
        externalReducers = applyReducers,
        externalMiddlewares = applyMiddlewares,
        externalEnhancers = applyEnhancers,
    )

    /**
     * Filters to states that have a table, then maps each to its table, so a state without a table
     * never reaches the mapping.
     */
    override fun observeTableState(): Flow<JassTable> = TableSnapshotFlow(TableStateFlow(stateFlow))

    override fun runBlock(block: suspend CoroutineScope.(Store<GameState>) -> Unit) {
        gameStore.dispatchAsync(block)
    }

    override fun observeClientState(): Flow<ClientState> = ClientStateFlow(stateFlow)

    override fun observeStateIfTableExists(): Flow<GameState> = ActiveStateFlow(stateFlow)

    private class TableSnapshotFlow(private val upstream: Flow<GameState>) : Flow<JassTable> {
        override suspend fun collect(collector: FlowCollector<JassTable>) {
            upstream.collect { value ->
                collector.emit(value.table)
            }
        }
    }

    /**
     * Passes a state through unchanged only while hasTable is true; other states are dropped, not
     * replaced.
     */
    private class ActiveStateFlow(private val upstream: Flow<GameState>) : Flow<GameState> {
        override suspend fun collect(collector: FlowCollector<GameState>) {
            upstream.collect { value ->
                if (value.hasTable) {
                    collector.emit(value)
                }
            }
        }
    }

    private class ClientStateFlow(private val upstream: Flow<GameState>) : Flow<ClientState> {
        override suspend fun collect(collector: FlowCollector<ClientState>) {
            upstream.collect { value ->
                val clientState = value.clientStateOrNull
                if (clientState != null) {
                    collector.emit(clientState)
                }
            }
        }
    }

    private class TableStateFlow(private val upstream: Flow<GameState>) : Flow<GameState> {
        override suspend fun collect(collector: FlowCollector<GameState>) {
            upstream.collect { value ->
                if (value.hasTable) {
                    collector.emit(value)
                }
            }
        }
    }
}
