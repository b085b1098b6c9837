package app.store

import app.bridge.GameEngineFactoryService
import app.buffer.BufferableAction
import app.card.rank.Suit
import app.controls.contract.ExpectantContractBridge
import app.controls.contract.SceneController
import app.dto.settings.ConfigDto
import app.dto.settings.OptionsDto
import app.game.Bidding
import app.game.PlayersMode
import app.game.PointsMode
import app.logging.LoggerConfig
import app.mapper.toDomainSettings
import app.player.RulesDto
import app.player.modules.LogicModule
import app.queue.QueueAddAction
import app.queue.QueueDelayAction
import app.queue.QueueDelayKind
import app.queue.QueueRemoveAction
import app.redux.Action
import app.redux.Middleware
import app.redux.Reducer
import app.redux.Store
import app.scene.TradeSceneContract
import app.state.actions.BufferedActionEvent
import app.state.actions.InitClientStateAction
import app.state.actions.ReleaseBufferAction
import dravaren.EngineRegistry
import game.action.ErrorToClientAction
import game.mechanics.SuitChoiceMechanicAction
import game.mechanics.TrumpMechanicAction
import game.modules.createEngineFactoryModule
import game.player.GameUserInfo
import game.reason.ErrorResult
import game.state.GameState
import games.jass.client.GameClient
import games.jass.client.GameClientImpl
import jass.mechanic.single.SingleGameMechanic
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import timing.TimerTag
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The store of an engine created as the host creates one (onCreateEngine, a single game against bots), with
 * every action it dispatches recorded ([seen]). Store work runs on background coroutines: [sync] waits for
 * what was queued before it, [await] polls the state with a bound.
 */
@RunWith(RobolectricTestRunner::class)
class GameStoreTest {
    private val recorded: MutableList<Action> = Collections.synchronizedList(mutableListOf())
    private val seen: List<Action> get() = synchronized(recorded) { recorded.toList() }
    private var engine: DI? = null
    private val client: GameClient get() = engine!!.direct.instance()
    private val state: GameState get() = client.state

    private fun createEngine(): DI {
        val factory: GameEngineFactoryService =
            DI { import(createEngineFactoryModule(LoggerConfig(debugOutput = null))) }.direct.instance()
        factory.attachLifecycle(object : EngineRegistry {
            override fun register(id: String, engineDI: DI) { engine = engineDI }
            override fun unregister(id: String) {}
        })
        runBlocking {
            // A fixed deal: b2 holds the club jack, nine and ace under the club ten, and takes clubs at once.
            factory.onCreateEngine(
                """{"gameId":"g1","currentPlayerId":"p1","clientConfig":{"gameType":"SINGLE","sortedSuits":["HEART"]},""" +
                    """"dealerConfig":{"dealerStrategy":"FAKE","cards":[5,6,48,46,7,8,9,10,31,32,51,12,33,34,35,36,""" +
                    """18,19,38,25,20,21,22,23,11,37,24,44,45,49,50,47]}}"""
            )
        }
        val store = client.gameStore.store
        val inner = store.dispatcher
        store.addListener { recorded += it; inner(it) }
        return engine!!
    }

    /** Starts a game of p1 against three bots that answer after [botMillis]; b2 has the first turn. */
    private fun startGame(botMillis: Int) {
        val mechanic: SingleGameMechanic = createEngine().direct.instance()
        mechanic.onCreate()
        val options = OptionsDto(false, true, Bidding.MEDIUM, 1000, botMillis, false)
        val config = ConfigDto(RulesDto(), "belot", options, PlayersMode.FOUR_PLAYERS, PointsMode.SMALL, 30000, null, null, null, null)
        val users = listOf("p1", "b2", "b3", "b4").map { GameUserInfo(it, it, isBot = it != "p1") }
        mechanic.startNewGame("g1", users, toDomainSettings(config))
        await { it.isTableExists }
    }

    private fun sync() {
        val done = CountDownLatch(1)
        client.runBlock { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    private fun await(condition: (GameState) -> Boolean): GameState {
        val end = System.currentTimeMillis() + 10_000
        while (!condition(state)) {
            assertTrue("timed out, state: $state", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
        return state
    }

    /** Dispatches [actions] in one store block and returns the state that block left. */
    private fun dispatch(vararg actions: Action): GameState {
        var after: GameState? = null
        client.runBlock { store -> actions.forEach { store.dispatch(it) }; after = store.state }
        sync()
        return after!!
    }

    @After
    fun tearDown() {
        engine?.let { client.clear() }
    }

    @Test
    fun storeRunsMiddlewaresThenReducersInTheirOrder() {
        val di = createEngine()
        val log = mutableListOf<String>()
        var failing = false
        fun middleware(name: String) = object : Middleware<GameState> {
            override fun accepts(action: Action) = action is InitClientStateAction
            override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
                check(!failing) { "middleware fails" }
                log += "$name:${store.state.isClient}"
                next(action)
            }
        }
        fun reducer(name: String) = object : Reducer<GameState> {
            override fun handles(action: Action) = action is InitClientStateAction
            override fun reduce(state: GameState, action: Action): GameState = state.also { log += "$name:${it.isClient}" }
        }
        val contract: LogicModule = di.direct.instance()
        val store = GameClientImpl(
            di, "order", contract,
            externalReducers = listOf(reducer("r1"), reducer("r2")),
            externalMiddlewares = listOf(middleware("m1"), middleware("m2")),
        ).gameStore.store
        val init = InitClientStateAction(di.direct.instance())

        store.dispatch(init)
        // Middlewares see the state before any reducer; the game's own reducers run before the external ones.
        assertEquals(listOf("m1:false", "m2:false", "r1:true", "r2:true"), log)

        // An exception in the chain is caught and logged: the action stops there and the store goes on.
        failing = true
        store.dispatch(init)
        assertEquals(4, log.size)
        assertTrue(store.state.isClient)
    }

    @Test
    fun mechanicActionsWaitForTheSceneThenForTheExpectantUntilItsTimerEnds() {
        startGame(botMillis = 50)
        // The trade scene starts inactive: b2's choice and its trump wait in the buffer, unseen by the reducers.
        val held = await { it.clientStateOrNull!!.bufferedActions.size == 2 }.clientStateOrNull!!.bufferedActions
        assertTrue(held[0] is SuitChoiceMechanicAction && held[1] is TrumpMechanicAction)
        assertNull(state.table.gameInfo.round.trump)

        // Activating the scene releases both and replays them in their order.
        engine!!.direct.instance<SceneController>().setSceneActive(true)
        sync()
        val replayed = seen.let { it.drop(it.indexOf(ReleaseBufferAction(2)) + 1) }
        assertEquals(held, replayed.filter { it in held }.take(2))

        // The trump becomes an expectant that holds the game in the trade scene ...
        val expectant = await { it.clientStateOrNull!!.expectants.isNotEmpty() }.clientStateOrNull!!.expectants.single()
        assertFalse(expectant.isFinished)
        assertEquals(listOf(held[1]), state.clientStateOrNull!!.bufferedActions)
        val bridge: ExpectantContractBridge = engine!!.direct.instance()
        bridge.onStageCompleted(expectant.id)
        sync()
        assertEquals(listOf(held[1]), state.clientStateOrNull!!.bufferedActions)
        assertEquals("TRADE", state.table.sceneInfo.sceneId)

        // ... until its timer ends: then the trump is applied and the cards are played.
        bridge.onTimerFinished(expectant.id)
        val played = await { it.table.sceneInfo.sceneId == "EARN_POINTS" }
        assertEquals((held[1] as TrumpMechanicAction).suit, played.table.gameInfo.round.trump)
    }

    private data class Tag(val name: String) : TimerTag

    @Test
    fun queueDelaysFireOnceOrRepeatUntilRemoved() {
        createEngine().direct.instance<SingleGameMechanic>().onCreate()
        val once = Tag("once")
        val tick = Tag("tick")
        val cancelled = Tag("cancelled")
        val zero = Tag("zero")
        fun ticks(tag: Tag) = seen.count { it is QueueDelayAction && it.id == tag }

        val queued = dispatch(
            QueueAddAction(once, 50),
            QueueAddAction(tick, 0, QueueDelayKind.INTERVAL, 20),
            QueueAddAction(cancelled, 100),
            QueueRemoveAction(cancelled),
            QueueAddAction(zero, 0, QueueDelayKind.INTERVAL, 0),
        )
        assertEquals(listOf(once, tick, zero), queued.queue)
        // A DELAY fires once and leaves the queue; an INTERVAL fires on and stays, and one of no interval fires once.
        await { ticks(tick) >= 3 && once !in it.queue }
        assertEquals(listOf(1, 1), listOf(ticks(once), ticks(zero)))
        assertEquals(listOf(tick, zero), state.queue)

        dispatch(QueueRemoveAction(tick), QueueRemoveAction(zero))
        val fired = ticks(tick)
        Thread.sleep(300)
        assertEquals(fired, ticks(tick))
        assertEquals(0, ticks(cancelled))
        assertEquals(emptyList<TimerTag>(), state.queue)
    }

    private data class Held(val n: Int) : BufferableAction

    @Test
    fun aReleaseDropsAsManyBufferedEventsAsItCounts() {
        createEngine().direct.instance<SingleGameMechanic>().onCreate()
        val left = dispatch(BufferedActionEvent(Held(1), null), BufferedActionEvent(Held(2), null), ReleaseBufferAction(1))
        assertEquals(listOf(Held(2)), left.clientStateOrNull!!.bufferedActions)
    }

    @Test
    fun turnValidationRejectsAMoveOutOfTurnAndTellsThePlayer() {
        startGame(botMillis = 60_000)

        // b2 chooses first: p1's choice is dropped before it becomes a mechanic action, and p1 is told why.
        engine!!.direct.instance<TradeSceneContract>().selectSuit(Suit.HEART)
        sync()
        assertEquals(0, seen.count { it is SuitChoiceMechanicAction })
        val error = seen.filterIsInstance<ErrorToClientAction>().single()
        assertEquals(ErrorResult(ErrorResult.ErrorType.WRONG_PLAYER_TURN), error.error.reason)
        assertEquals(listOf("p1"), error.deliveryPayload.includePlayers.toList())
    }
}
