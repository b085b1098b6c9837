/*
 * Adapts a GameClient store to the GameMechanic contract, and also delegates the whole GameClient
 * interface to that same store, so callers can use either surface. Commands become store actions
 * run inside runBlock, most of them through the private dispatch helper. Queries read the store's
 * current state. Observe methods wrap the store's state streams in small Flow classes that map
 * each upstream value to a view model. Player streams come from the players scene contract and
 * history events from the game session, and these parts are held as Lazy values so the DI-built
 * form looks each one up only on first read.
 */
package app.game.mechanic

import app.client.jass.JassTable
import app.client.state.ClientState
import app.config.GameState as GameStatus
import app.config2.ClientConfig
import app.config2.UpdateConfigModel
import app.error.ErrorState
import app.game.GameConfig
import app.lifecycle.isCreated
import app.message.Message
import app.player.modules.LogicModule
import app.redux.Middleware
import app.redux.Reducer
import app.redux.Store
import app.scene.PlayersSceneContract
import app.state.actions.ClientMessageEvent
import app.state.actions.ForegroundMessage
import app.state.actions.InitClientStateAction
import app.state.actions.ResetErrorAction
import app.state.actions.SwitchGameInfoAction
import app.state.actions.SwitchLastBribeAction
import app.state.actions.SwitchSettingAction
import app.state.actions.TutorialPassedAction
import app.state.actions.UpdateConfigAction
import G9.ExitFromClientAction
import game.client.util.clientStateOrNull
import game.client.util.firstOfSource
import game.expectant.Expectant
import game.expectant.RestartGameState
import game.flow2.GameSession
import game.logs.ClearLogFilesAction
import game.mechanics.ErrorAction
import game.mechanics.TeamsDataMechanicAction
import game.player.ConnectionState
import game.player.GameUserInfo
import game.reducer2.PlayerOrderReducer
import game.scene.isChoosePartnerScene
import game.state.GameState
import game.user.JassPlayer
import games.jass.client.GameClient
import games.jass.client.GameClientImpl
import history.events.GameHistoryEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import scoring.RoundScoring
import viewmodel.GameInfoViewModel
import viewmodel.GameLifecycleViewModel
import viewmodel.LastBribeViewModel
import viewmodel.PlayerHandMetadataViewModel
import viewmodel.PlayerMessageViewModel
import viewmodel.PlayerStateViewModel
import viewmodel.PlayerViewModel
import viewmodel.PlayersHandsMetadataViewModel
import viewmodel.toGameViewModel
import viewmodel.toTrickViewModel

/**
 * The game mechanic over a [GameClient] (the store): each command dispatches one action through
 * [GameClient.runBlock], each stream maps the store's states to a view model.
 *
 * Two shapes: subclasses (single and online game) pass their parts in; the DI builds the store holder from
 * the store contract, its own [GameClientImpl], and takes the other parts from the container when first used.
 */
open class BaseGameMechanic private constructor(
    protected val gameClient: GameClient,
    clientConfig: Lazy<ClientConfig>,
    playersSceneContract: Lazy<PlayersSceneContract>,
    playerOrder: Lazy<PlayerOrderReducer>,
    roundScoring: Lazy<RoundScoring>,
    gameHistoryInteractor: Lazy<GameSession>,
) : GameMechanic, GameClient by gameClient {

    /**
     * Wraps parts the caller has already built in lazyOf, so they are ready at once and nothing is
     * looked up in a container.
     */
    constructor(
        gameClient: GameClient,
        clientConfig: ClientConfig,
        playersSceneContract: PlayersSceneContract,
        playerOrder: PlayerOrderReducer,
        roundScoring: RoundScoring,
        gameHistoryInteractor: GameSession,
    ) : this(
        gameClient,
        lazyOf(clientConfig),
        lazyOf(playersSceneContract),
        lazyOf(playerOrder),
        lazyOf(roundScoring),
        lazyOf(gameHistoryInteractor),
    )

    /**
     * Builds its own GameClientImpl from the store contract plus the extra reducers and
     * middlewares, which both default to empty lists. The other five parts are resolved from di
     * only when first read, and at most once each, so a missing binding surfaces at that first
     * read rather than in this constructor.
     */
    constructor(
        di: DI,
        tag: String,
        storeContract: LogicModule,
        externalReducers: List<Reducer<GameState>> = emptyList(),
        externalMiddlewares: List<Middleware<GameState>> = emptyList(),
    ) : this(
        GameClientImpl(
            di = di,
            tag = tag,
            storeContract = storeContract,
            externalReducers = externalReducers,
            externalMiddlewares = externalMiddlewares,
        ),
        lazy { di.direct.instance<ClientConfig>() },
        lazy { di.direct.instance<PlayersSceneContract>() },
        lazy { di.direct.instance<PlayerOrderReducer>() },
        lazy { di.direct.instance<RoundScoring>() },
        lazy { di.direct.instance<GameSession>() },
    )

    /**
     * Read through the Lazy delegates, so under the DI constructor the first read of each one
     * triggers its container lookup.
     */
    private val clientConfig by clientConfig
    private val playersSceneContract by playersSceneContract
    private val gameHistoryInteractor by gameHistoryInteractor

    /**
     * Orders the players by teams once the partners are chosen.
     */
    val teamsMechanic by playerOrder

    /**
     * Counts the teams' points for the game info panel.
     */
    val getPoints by roundScoring

    /**
     * Reads the store's current state on every access and caches nothing, so two reads can see
     * different tables.
     */
    override val settings: JassTable
        get() = state.table

    /**
     * True when the current state reports a table; settings and getSettings read state.table
     * without such a check.
     */
    override val isReady: Boolean
        get() = state.isTableExists

    override val sceneNavigator: GameStatus
        get() = state.status

    /**
     * Player streams and the player list are forwarded straight from the players scene contract,
     * with no mapping added here.
     */
    override fun observePlayer(playerId: String): Flow<PlayerViewModel> = playersSceneContract.observePlayer(playerId)

    override fun observePlayers(): Flow<List<PlayerViewModel>> = playersSceneContract.observePlayers()

    override fun getPlayers(): List<PlayerViewModel> = playersSceneContract.getPlayers()

    override fun observePlayerCards(playerId: String): Flow<PlayerStateViewModel> =
        playersSceneContract.observePlayerCards(playerId)

    override fun observePlayerStats(playerId: String): Flow<ConnectionState> =
        playersSceneContract.observePlayerStats(playerId)

    override fun observeHands(): Flow<List<PlayerStateViewModel>> = playersSceneContract.observeHands()

    override fun observePlayerTrick(playerId: String): Flow<PlayerMessageViewModel?> =
        playersSceneContract.observePlayerTrick(playerId)

    /**
     * Emits the config of each table state the client publishes.
     */
    override fun observeTable(): Flow<GameConfig> = ConfigFlow(gameClient.observeTableState())

    override fun getSettings(): GameConfig = state.table.config

    /**
     * observeReady, observeConnected and observeSynchronized each derive a Boolean from the
     * client-state stream; the connected one maps chatOpened directly, and the other two take
     * their value from the wrapping flow classes.
     */
    override fun observeReady(): Flow<Boolean> = ShowTutorialFlow(gameClient.observeClientState())

    override fun observeConnected(): Flow<Boolean> = gameClient.observeClientState().map { it.chatOpened }

    override fun observeSynchronized(): Flow<Boolean> = SettingsOpenedFlow(gameClient.observeClientState())

    /**
     * Recomputes hand metadata for every table player on each table state.
     */
    override fun observeAlerts(): Flow<PlayersHandsMetadataViewModel> =
        PlayersHandsMetadataFlow(gameClient.observeTableState())

    /**
     * Emits only when the client-state stream does, whereas getDialogState below falls back to the
     * starting config when there is no client state.
     */
    override fun observeDialog(): Flow<ClientConfig?> = ClientConfigFlow(gameClient.observeClientState())

    /**
     * The client state's config, or the config this mechanic starts with while there is no client state.
     */
    override fun getDialogState(): ClientConfig = state.clientStateOrNull?.config ?: clientConfig

    /**
     * Fed from observeStateIfTableExists, as are observeNotifications and observeUserNames; their
     * mappers read gameState.table directly.
     */
    override fun observeActions(): Flow<LastBribeViewModel?> = LastBribeFlow(gameClient.observeStateIfTableExists())

    override fun observeNotifications(): Flow<GameInfoViewModel?> =
        GameInfoFlow(gameClient.observeStateIfTableExists(), this)

    override fun observeErrors(): Flow<ErrorState?> = ErrorFlow(gameClient.observeClientState())

    override fun observeMessages(): Flow<Message?> = InfoMessageFlow(gameClient.observeClientState())

    /**
     * Client states pass first through FirstUserFlow, then NotFinishedFilterFlow, then
     * ExpectantMapFlow, which yields the nullable restart state.
     */
    override fun observeRoundState(): Flow<RestartGameState?> =
        ExpectantMapFlow(NotFinishedFilterFlow(FirstUserFlow(gameClient.observeClientState())))

    /**
     * Forwards the game session's event stream unchanged.
     */
    override fun observePlayers2(): Flow<GameHistoryEvent> = gameHistoryInteractor.events

    /**
     * UsersFlow pairs players with an optional teams expectant, UsersMapFlow reorders them when
     * teams data is present, and UserNamesFlow keeps each player's userInfo in that order.
     */
    override fun observeUserNames(): Flow<List<GameUserInfo>> =
        UserNamesFlow(UsersMapFlow(UsersFlow(gameClient.observeStateIfTableExists()), this))

    /**
     * Reads stateFlow rather than the client-state stream, so it still emits while there is no
     * client state, with errorState null in that case.
     */
    override fun observeUpdates(): Flow<GameLifecycleViewModel> = GameLifecycleFlow(gameClient.stateFlow)

    /**
     * Produces the scene id string by passing the full state stream through SceneStateFlow and
     * then SceneIdFlow.
     */
    override fun observeTitle(): Flow<String> = SceneIdFlow(SceneStateFlow(gameClient.stateFlow))

    /**
     * Goes through the nested SwitchChatAction, which forwards to the action of the same name in
     * app.state.actions; the block's receiver is passed as the scope and its argument as the
     * store.
     */
    override fun setChatOpened(open: Boolean) = gameClient.runBlock { SwitchChatAction(open)(this, it) }

    /**
     * Each of these setters dispatches exactly the action shown, and the setter and action names
     * differ: score board sends SwitchSettingAction, config sends SwitchGameInfoAction, error
     * sends SwitchLastBribeAction.
     */
    override fun setScoreBoardOpened(open: Boolean) = dispatch(SwitchSettingAction(open))

    override fun setConfigOpened(open: Boolean) = dispatch(SwitchGameInfoAction(open))

    override fun setErrorOpened(open: Boolean) = dispatch(SwitchLastBribeAction(open))

    override fun setSkipped(skipped: Boolean) = dispatch(TutorialPassedAction(skipped))

    override fun setForeground(foreground: Boolean) = dispatch(ForegroundMessage(foreground))

    override fun sendMessage(message: Message) = dispatch(ClientMessageEvent(message))

    /**
     * A non-null error dispatches ErrorAction carrying it, while null dispatches ResetErrorAction
     * instead.
     */
    override fun reportError(error: ErrorState?) = dispatch(error?.let { ErrorAction(it) } ?: ResetErrorAction)

    /**
     * Copies all five fields of the update model into one UpdateConfigAction, so the config,
     * options, rules set, rules and users change in a single dispatch.
     */
    override fun applyConfig(updateConfig: UpdateConfigModel) = dispatch(
        UpdateConfigAction(
            clientConfig = updateConfig.clientConfig,
            options = updateConfig.options,
            rulesSetType = updateConfig.rulesSetType,
            rules = updateConfig.rules,
            users = updateConfig.users,
        )
    )

    /**
     * Dispatches no start action of its own. It runs PlayerExitAction, which sends an exit for the
     * table's first source player once the state is created, and does nothing otherwise.
     */
    override fun start() = gameClient.runBlock { PlayerExitAction()(this, it) }

    /**
     * Starts the client state from the mechanic's config.
     */
    override fun onCreate() = dispatch(InitClientStateAction(clientConfig))

    /**
     * Destroy dispatches ClearLogFilesAction through OnDestroyAction.
     */
    override fun onDestroy() = gameClient.runBlock { OnDestroyAction()(this, it) }

    /**
     * Hands a prebuilt action to the store's dispatcher inside runBlock; every command except
     * chat, start and destroy goes through here.
     */
    private fun dispatch(action: app.redux.Action) = gameClient.runBlock { store -> store.dispatcher(action) }


    /**
     * Like the other private Flow classes, this one is cold: each collect starts a fresh
     * collection of the source and emits one value per upstream value, with no filtering or
     * deduplication.
     */
    private class ConfigFlow(
        private val source: Flow<JassTable>,
    ) : Flow<GameConfig> {
        override suspend fun collect(collector: FlowCollector<GameConfig>): Unit =
            source.collect {
                collector.emit(it.config)
            }
    }

    private class ClientConfigFlow(
        private val source: Flow<ClientState>,
    ) : Flow<ClientConfig> {
        override suspend fun collect(collector: FlowCollector<ClientConfig>): Unit =
            source.collect {
                collector.emit(it.config)
            }
    }

    /**
     * Example: a finished state without client state emits a view model with isGameFinished true
     * and errorState null.
     */
    private class GameLifecycleFlow(
        private val source: Flow<GameState>,
    ) : Flow<GameLifecycleViewModel> {
        override suspend fun collect(collector: FlowCollector<GameLifecycleViewModel>): Unit =
            source.collect { gameState ->
                val clientState = gameState.clientStateOrNull
                // One view model per upstream state. Without client state errorState is null.
                collector.emit(
                    GameLifecycleViewModel(
                        state = gameState.state,
                        terminationState = gameState.terminationState,
                        errorState = clientState?.error,
                        isGameFinished = gameState.isFinished,
                    )
                )
            }
    }

    /**
     * For a table with four players this emits one view model holding four entries in the table's
     * player order. roundLuckyFactor takes the factor of the latest lucky factor; the other fields
     * come straight from the hand.
     */
    private class PlayersHandsMetadataFlow(
        private val source: Flow<JassTable>,
    ) : Flow<PlayersHandsMetadataViewModel> {
        override suspend fun collect(collector: FlowCollector<PlayersHandsMetadataViewModel>): Unit =
            source.collect { jassTable ->
                collector.emit(PlayersHandsMetadataViewModel(
                    hands = jassTable.players.map { player ->
                        PlayerHandMetadataViewModel(
                            playerId = player.playerId,
                            gameLuckyFactor = player.hand.getCombinedFactor(),
                            acceptedCombinations = player.hand.countAcceptedGameRecords(),
                            roundLuckyFactor = player.hand.getLatestLuckyFactor().factor,
                            combinations = player.hand.getGameCombinationsCount(),
                        )
                    }
                ))
            }
    }

    /**
     * Yields null when there is no client state or no last bribe; otherwise the bribe is converted
     * using the table's players.
     */
    private class LastBribeFlow(
        private val source: Flow<GameState>,
    ) : Flow<LastBribeViewModel?> {
        override suspend fun collect(collector: FlowCollector<LastBribeViewModel?>): Unit =
            source.collect { gameState ->
                val lastBribe = gameState
                    .clientStateOrNull
                    ?.lastBribe
                    ?.toTrickViewModel(
                        players = gameState.table.players
                    )

                // Null is emitted as well, so a cleared bribe reaches collectors.
                collector.emit(lastBribe)
            }
    }

    /**
     * Holds the mechanic only to use its getPoints scoring.
     */
    private class GameInfoFlow(
        private val source: Flow<GameState>,
        private val mechanic: BaseGameMechanic,
    ) : Flow<GameInfoViewModel?> {
        override suspend fun collect(collector: FlowCollector<GameInfoViewModel?>): Unit =
            source.collect { gameState ->
                // No points are calculated while partners are being chosen
                val points = when {
                    // Example: in the choose-partner scene with game info present, the view model
                    // is still emitted, but with points null.
                    gameState.table.sceneInfo.sceneId.isChoosePartnerScene -> null
                    else -> mechanic.getPoints.calculateTeamScores(
                        players = gameState.table.players,
                        config = gameState.table.config
                    )
                }
                // Points are computed before this chain, so scoring still runs when the client
                // state or its game info is absent and null is emitted.
                val gameViewModel = gameState
                    .clientStateOrNull
                    ?.gameInfo
                    ?.toGameViewModel(
                        config = gameState.table.config,
                        players = gameState.table.players,
                        points = points,
                    )

                collector.emit(gameViewModel)
            }
    }

    /**
     * Emits each client state's info message, including null.
     */
    private class InfoMessageFlow(
        private val source: Flow<ClientState>,
    ) : Flow<Message?> {
        override suspend fun collect(collector: FlowCollector<Message?>): Unit =
            source.collect {
                collector.emit(it.infoMessage)
            }
    }

    /**
     * Emits each client state's error, including null.
     */
    private class ErrorFlow(
        private val source: Flow<ClientState>,
    ) : Flow<ErrorState?> {
        override suspend fun collect(collector: FlowCollector<ErrorState?>): Unit =
            source.collect {
                collector.emit(it.error)
            }
    }


    /**
     * Public, unlike the mapper flows above, and reached from observeUserNames; the reordering
     * happens in its collector.
     */
    class UsersMapFlow(
        private val source: Flow<Pair<List<JassPlayer>, Expectant<TeamsDataMechanicAction>?>>,
        private val mechanic: BaseGameMechanic
    ): Flow<List<JassPlayer>>  {

        override suspend fun collect(collector: FlowCollector<List<JassPlayer>>) {
            source.collect(UsersMapCollector(collector, mechanic))
        }

        class UsersMapCollector(
            private val downstream: FlowCollector<List<JassPlayer>>,
            private val mechanic: BaseGameMechanic
        ): FlowCollector<Pair<List<JassPlayer>, Expectant<TeamsDataMechanicAction>?>> {

            /**
             * Example: if the expectant is null or its value() is null, the players pass through
             * in the order given; otherwise teamsMechanic reorders them for the trick using that
             * teams data.
             */
            override suspend fun emit(biased: Pair<List<JassPlayer>, Expectant<TeamsDataMechanicAction>?>) {
                var list = biased.first
                // Rearrange the players by the teams data when it is available
                biased.second?.value()?.let {
                    list = mechanic.teamsMechanic.orderPlayersForTrick(list, it)
                }
                downstream.emit(list)
            }
        }
    }

    /**
     * Maps each player list to the players' userInfo, keeping the list's order and size.
     */
    class UserNamesFlow(
        private val source: Flow<List<JassPlayer>>
    ): Flow<List<GameUserInfo>>  {

        override suspend fun collect(collector: FlowCollector<List<GameUserInfo>>) {
            source.collect(UserNamesCollector(collector))
        }

        class UserNamesCollector(
            private val downstream: FlowCollector<List<GameUserInfo>>
        ): FlowCollector<List<JassPlayer>> {

            override suspend fun emit(biased: List<JassPlayer>) {
                downstream.emit(biased.map(JassPlayer::userInfo))
            }
        }
    }

    class PlayerExitAction {

        suspend operator fun invoke(scope: CoroutineScope, sink: Store<GameState>) {
            // Nothing is dispatched unless the state is created.
            if (sink.state.isCreated()) {
                // The exit is sent for the player that firstOfSource picks from the table, with
                // false as the second argument.
                val player = sink.state.table.firstOfSource()
                sink.dispatcher(ExitFromClientAction(player.playerId, false))
            }
        }
    }

    /**
     * Shares its name with app.state.actions.SwitchChatAction, so the body uses the full name to
     * reach that action.
     */
    class SwitchChatAction(private val open: Boolean) {

        suspend operator fun invoke(scope: CoroutineScope, sink: Store<GameState>) {
            sink.dispatcher(app.state.actions.SwitchChatAction(open))
        }
    }

    /**
     * Run by onDestroy inside runBlock.
     */
    class OnDestroyAction {
        suspend operator fun invoke(scope: CoroutineScope, sink: Store<GameState>) {
            sink.dispatcher(ClearLogFilesAction())
        }
    }
}
