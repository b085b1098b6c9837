/*
 * Bridges a host layer to a game mechanic. String commands are decoded from JSON with the
 * service's Json instance, mapped to model types and passed to the mechanic, while the getters
 * encode the mechanic's current settings and dialog state back to JSON. Observation comes in two
 * forms. Methods that return a Flow wrap a mechanic stream in nested Flow and FlowCollector pairs,
 * which map each item to a DTO and encode it. Suspending methods that take a collector read their
 * streams from the PokerKotlinModel pair that processArguments stores, so processArguments must
 * run first for them to emit anything.
 */
package app.bridge

import app.clientconfig.dto.ClientConfigDto
import app.clientconfig.dto.UpdateConfigModelDto
import app.card.toConfigRaw
import app.dto.settings.ConfigDto
import app.dto4.GameInfoViewModelDto
import app.dto4.GameLifecycleViewModelDto
import app.dto4.LastBribeViewModelDto
import app.dto4.PlayersHandsMetadataViewModelDto
import app.dto4.RestartGameExpectantDto
import app.dto5.FromClientActionDto
import app.dto5.ToClientAction
import app.game.mechanic.GameMechanic
import app.json.ClientPluginDecoderProvider
import app.mapper.fromWire
import app.mapper.toActionDto
import app.mapper.toActionModel
import app.mapper.toDtoSettings
import app.mapper.toEventDto
import app.mapper.toWire
import app.mapping2.mapEntry
import app.mapping2.mapOption
import app.mapping2.mapPair
import app.mapping2.mapRecord
import app.mapping2.mapSegment
import app.mapping2.mapSpanSet
import app.mapping2.toDtoExport
import app.mapping2.toDtoPair
import app.mapping2.toModelDocumentAny
import app.mapping2.toModelPair
import app.message.Message
import app.player.dto.GameUserInfoDto
import codec.ClientEncoderDecoderProvider
import dto.BooleanResponseTypeDto
import dto.GameStartArgumentsDto
import dto.ResponseTypeDto
import dto.StringResponseTypeDto
import dto.toGameModel
import game.expectant.RestartGameState
import game.model.error.ErrorStateDto
import game.player.GameUserInfo
import G9.toPlayerActions
import history.dto.HistoryPayload
import history.events.GameHistoryEvent
import jass.mechanic.single.SingleGameMechanic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import messages.MessageDto
import online.quatavio.OnlineGameMechanic
import stats.events.ResultState
import viewmodel.GameInfoViewModel
import viewmodel.GameLifecycleViewModel
import viewmodel.LastBribeViewModel
import viewmodel.PersistentTableState
import viewmodel.PlayersHandsMetadataViewModel

/**
 * The host's bridge to the running game's [mechanic]: commands go to the mechanic, and each stream
 * maps the mechanic's view models to DTOs for the host.
 *
 * Nested flows keep a reference to this service so they can reach its private encoder and Json
 * instance. A new collector is created on each collect, so no state is shared between collections.
 * The suspending observe methods that take a collector suspend until their source flow completes
 * or the calling coroutine is cancelled, and forward every mapped item to that collector.
 */
class MechanicService(
    private val mechanic: GameMechanic,
    private val json: Json,
    private val clientPluginDecoderProvider: ClientPluginDecoderProvider,
    private val clientEncoderDecoderProvider: ClientEncoderDecoderProvider
) {
    /**
     * Passes the call straight to the mechanic, as onCreate and onDestroy also do. No checks or
     * ordering are added here, so the host's call order is exactly what the mechanic sees.
     */
    fun start() {
        mechanic.start()
    }

    fun onCreate() {
        mechanic.onCreate()
    }

    fun onDestroy() {
        mechanic.onDestroy()
    }

    fun processArguments(arguments: String) {
        // The cast runs before any parsing, so a mechanic that is not a SingleGameMechanic throws
        // ClassCastException and nothing is decoded or stored.
        val singleMechanic = mechanic as SingleGameMechanic
        // Malformed arguments or JSON that does not match GameStartArgumentsDto throw a
        // serialization exception here, before any model is stored.
        val parsed = json.decodeFromString(GameStartArgumentsDto.serializer(), arguments).toGameModel()
        val savedStateJson = parsed.savedStateJson
        // Stores the game id paired with a model built on this mechanic, replacing any earlier
        // pair. It runs before either start path, so the pair is already set even if decoding the
        // saved state below throws. The suspending observe methods read this pair.
        PokerKotlinModel.instance = parsed.gameId to PokerKotlinModel(singleMechanic)
        // A non-null saved-state string resumes that game with the parsed config and users. A null
        // one starts a new game under the parsed id. The two calls take users and config in
        // opposite order.
        if (savedStateJson != null) {
            // The saved state is decoded by the client encoder provider, not by the service's
            // json.
            val savedState = clientEncoderDecoderProvider.decodeClientBridge(savedStateJson)
            singleMechanic.continueSavedGame(savedState, parsed.config, parsed.users)
        } else {
            singleMechanic.startNewGame(parsed.gameId, parsed.users, parsed.config)
        }
    }

    /**
     * The set*Opened, setSkipped and setForeground calls pass the flag through unchanged, and this
     * service keeps no copy of it.
     */
    fun setChatOpened(open: Boolean) {
        mechanic.setChatOpened(open)
    }

    fun setScoreBoardOpened(open: Boolean) {
        mechanic.setScoreBoardOpened(open)
    }

    fun setConfigOpened(open: Boolean) {
        mechanic.setConfigOpened(open)
    }

    fun setErrorOpened(open: Boolean) {
        mechanic.setErrorOpened(open)
    }

    fun setSkipped(skipped: Boolean) {
        mechanic.setSkipped(skipped)
    }

    fun applyConfig(config: String) {
        // The text must be UpdateConfigModelDto JSON. It is converted with mapRecord, and
        // malformed input throws before the mechanic is called.
        val model = json.decodeFromString(UpdateConfigModelDto.serializer(), config).mapRecord()
        mechanic.applyConfig(model)
    }

    fun sendMessage(message: String) {
        // Parsed as MessageDto and turned into a model with fromWire. InfoMessageFlow encodes
        // outgoing messages with the same MessageDto type.
        val decoded = json.decodeFromString(MessageDto.serializer(), message).fromWire()
        mechanic.sendMessage(decoded)
    }

    fun reportError(error: String?) {
        // A null argument skips decoding entirely and reportError receives null. A non-null string
        // must be ErrorStateDto JSON.
        val errorMessage = error?.let {
            json.decodeFromString(ErrorStateDto.serializer(), it).toActionModel()
        }
        mechanic.reportError(errorMessage)
    }

    fun setForeground(foreground: Boolean) {
        mechanic.setForeground(foreground)
    }

    /**
     * Throws ClassCastException when the mechanic is not a SingleGameMechanic.
     */
    fun reset() {
        (mechanic as SingleGameMechanic).reset()
    }

    fun getConfigJson(): String {
        // Uses the same toDtoSettings mapping and ConfigDto serializer that observeConfig applies
        // to each table update, so the one-shot and streamed forms have the same shape.
        val settings = toDtoSettings(mechanic.getSettings())
        return json.encodeToString(ConfigDto.serializer(), settings)
    }

    fun getGameStateJson(): String {
        // A snapshot of the dialog state, mapped with toModelPair and encoded as ClientConfigDto.
        // observeClientConfig streams the same shape, but this getter calls toModelPair without a
        // null check.
        val dto = mechanic.getDialogState().toModelPair()
        return json.encodeToString(ClientConfigDto.serializer(), dto)
    }

    fun sendClientAction(action: String) {
        // This local shadows the field, so the calls below go to the mechanic cast to
        // OnlineGameMechanic. Any other mechanic type throws ClassCastException.
        val mechanic = mechanic as OnlineGameMechanic
        val decoded = json.decodeFromString(ToClientAction.serializer(), action)
        // The parsed action is expanded into player actions for the mechanic's current player id.
        val mapped = decoded.toPlayerActions(mechanic.currentPlayerId, mechanic)
        // The whole list goes out in one vararg call, so an empty list still makes one call with
        // no actions.
        mechanic.mechanicActions(*mapped.toTypedArray())
    }

    fun observeConfig(): Flow<ResponseTypeDto> {
        // Each table emission is mapped with toDtoSettings and encoded through
        // clientPluginDecoderProvider. The getSettings value is encoded to ConfigDto the same way
        // in getConfigJson.
        return mechanic.observeTable().map {
            clientPluginDecoderProvider.encode(ConfigDto.serializer(), toDtoSettings(it))
        }
    }

    // No dialog is passed on as null
    fun observeClientConfig(): Flow<ResponseTypeDto?> {
        // toModelPair runs only for non-null dialogs, and each encoding goes through the plugin
        // provider rather than the service's json.
        return mechanic.observeDialog().map { dialog ->
            dialog?.let { clientPluginDecoderProvider.encode(ClientConfigDto.serializer(), it.toModelPair()) }
        }
    }

    // A cleared error is passed on as null
    fun observeError(): Flow<ResponseTypeDto?> {
        return mechanic.observeErrors().map { error ->
            error?.let {
                // Non-null errors are mapped with toActionDto, which is the reverse direction of
                // the toActionModel call in reportError.
                clientPluginDecoderProvider.encode(ErrorStateDto.serializer(), it.toActionDto())
            }
        }
    }

    fun observeFromClientAction(): Flow<ResponseTypeDto> {
        // The cast runs when this method is called, not when the flow is collected. Each client
        // event is encoded to FromClientActionDto JSON with the service's json, then wrapped as a
        // string response.
        val flow = (mechanic as OnlineGameMechanic).clientEvents
            .map { json.encodeToString(FromClientActionDto.serializer(), it.toEventDto()) }
        return ClientActionFlow2(flow)
    }

    fun observeChatOpened(): Flow<ResponseTypeDto> {
        // Every value of the mechanic's connected flow becomes one BooleanResponseTypeDto,
        // duplicates included.
        val flow = mechanic.observeConnected()
        return flow.map { BooleanResponseTypeDto(it) }
    }

    fun observeScoreBoardOpened(): Flow<ResponseTypeDto> {
        // SettingsOpenedFlow wraps each boolean from the synchronized flow as a
        // BooleanResponseTypeDto.
        return SettingsOpenedFlow(mechanic.observeSynchronized())
    }

    fun observeGameState(): Flow<ResponseTypeDto> {
        // Each emitted user list becomes one JSON array string, through the observeUsers member
        // extension at the end of the class.
        return mechanic.observeUserNames().observeUsers()
    }

    fun observeSettings(): Flow<ResponseTypeDto> {
        // The SingleGameMechanic cast is eager. Each statistics item passes through two stages:
        // StatisticsEventFlow encodes it to JSON text with the service's json, then StatisticsFlow
        // wraps that text as a string response.
        return StatisticsFlow(StatisticsEventFlow((mechanic as SingleGameMechanic).observeStatistics(), this))
    }

    fun observeTimer(): Flow<ResponseTypeDto?> {
        // Round-state emissions go through RestartGameFlow, so a null state reaches the collector
        // as a null response.
        return RestartGameFlow(mechanic.observeRoundState(), this)
    }

    fun observeMessages(): Flow<ResponseTypeDto> {
        // The alerts flow must carry PlayersHandsMetadataViewModel items. Each one is encoded by
        // HandsMetadataFlow.
        return HandsMetadataFlow(mechanic.observeAlerts(), this)
    }

    fun observeSingleEvents(): Flow<ResponseTypeDto> {
        // The SingleGameMechanic cast is eager. PersistentEventFlow encodes each state to JSON
        // text, and PersistentEventsFlow wraps it as a string response.
        return PersistentEventsFlow(PersistentEventFlow((mechanic as SingleGameMechanic).observePersistentState(), this))
    }

    fun observeProgress(): Flow<ResponseTypeDto?> {
        // LastBribeFlow maps each action view model and passes nulls through as null.
        return LastBribeFlow(mechanic.observeActions(), this)
    }

    fun observeResults(): Flow<ResponseTypeDto?> {
        // InfoMessageFlow turns each message into an encoded MessageDto, and a null message stays
        // null.
        return InfoMessageFlow(mechanic.observeMessages(), this)
    }

    fun observeStatus(): Flow<ResponseTypeDto> {
        // Lifecycle updates are never null here, so every emission yields an encoded response.
        return LifecycleFlow(mechanic.observeUpdates(), this)
    }

    fun observeEvents(): Flow<ResponseTypeDto?> {
        // Notifications go through GameInfoFlow, where null stays null.
        return GameInfoFlow(mechanic.observeNotifications(), this)
    }

    fun observeRoundState(): Flow<ResponseTypeDto> {
        // The SingleGameMechanic cast is eager. History events are encoded to HistoryPayload JSON,
        // then wrapped as string responses.
        return GameHistoryFlow(GameHistoryNotNullFlow((mechanic as SingleGameMechanic).observePlayers2(), this))
    }

    fun observeReady(): Flow<ResponseTypeDto> {
        // Each ready flag becomes a BooleanResponseTypeDto.
        return TutorialFlow(mechanic.observeReady())
    }

    fun observeTitle(): Flow<ResponseTypeDto> {
        // Each title string becomes a StringResponseTypeDto, unchanged.
        return SceneFlow(mechanic.observeTitle())
    }

    /**
     * Null view models become null responses. Others are mapped with mapEntry and encoded as
     * GameInfoViewModelDto through the outer service's private clientPluginDecoderProvider.
     */
    class GameInfoFlow(
        private val flow: Flow<GameInfoViewModel?>,
        private val mechanic: MechanicService
    ) : Flow<ResponseTypeDto?> {

        class GameInfoCollector(
            private val collector: FlowCollector<ResponseTypeDto?>,
            private val mechanic: MechanicService
        ) : FlowCollector<GameInfoViewModel?> {
            override suspend fun emit(value: GameInfoViewModel?) {
                // The collector emits exactly once per upstream item, null or not, so the
                // downstream sees the same number of items as the source.
                val response: ResponseTypeDto? = value?.let { state ->
                    mechanic.clientPluginDecoderProvider.encode(
                        GameInfoViewModelDto.serializer(),
                        state.mapEntry()
                    )
                }
                collector.emit(response)
            }
        }

        override suspend fun collect(collector: FlowCollector<ResponseTypeDto?>) {
            flow.collect(GameInfoCollector(collector, mechanic))
        }
    }

    /**
     * Same null pass-through as GameInfoFlow, but the mapping is mapPair and the serializer is
     * LastBribeViewModelDto.
     */
    class LastBribeFlow(
        private val flow: Flow<LastBribeViewModel?>,
        private val mechanic: MechanicService
    ) : Flow<ResponseTypeDto?> {

        class LastBribeCollector(
            private val collector: FlowCollector<ResponseTypeDto?>,
            private val mechanic: MechanicService
        ) : FlowCollector<LastBribeViewModel?> {
            override suspend fun emit(value: LastBribeViewModel?) {
                val response: ResponseTypeDto? = value?.let { state ->
                    mechanic.clientPluginDecoderProvider.encode(
                        LastBribeViewModelDto.serializer(), state.mapPair()
                    )
                }
                collector.emit(response)
            }
        }

        override suspend fun collect(collector: FlowCollector<ResponseTypeDto?>) {
            flow.collect(LastBribeCollector(collector, mechanic))
        }
    }
    /**
     * Wraps each string as a StringResponseTypeDto without changing it. ClientActionFlow2,
     * GameHistoryFlow, SceneFlow and StatisticsFlow do the same for their own sources.
     */
    class PersistentEventsFlow(
        private val flow: Flow<String>
    ) : Flow<StringResponseTypeDto> {

        class PersistentEventsCollector(
            private val collector: FlowCollector<StringResponseTypeDto>
        ) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                val response = StringResponseTypeDto(value)
                collector.emit(response)
            }
        }

        override suspend fun collect(collector: FlowCollector<StringResponseTypeDto>) {
            flow.collect(PersistentEventsCollector(collector))
        }
    }

    class ClientActionFlow2(
        private val flow: Flow<String>
    ) : Flow<StringResponseTypeDto> {

        class ClientActionCollector(
            private val collector: FlowCollector<StringResponseTypeDto>
        ) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                val response = StringResponseTypeDto(value)
                collector.emit(response)
            }
        }

        override suspend fun collect(collector: FlowCollector<StringResponseTypeDto>) {
            flow.collect(ClientActionCollector(collector))
        }
    }

    class GameHistoryFlow(
        private val flow: Flow<String>
    ) : Flow<StringResponseTypeDto> {

        class GameHistoryCollector(
            private val collector: FlowCollector<StringResponseTypeDto>
        ) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                val response = StringResponseTypeDto(value)
                collector.emit(response)
            }
        }

        override suspend fun collect(collector: FlowCollector<StringResponseTypeDto>) {
            flow.collect(GameHistoryCollector(collector))
        }
    }


    /**
     * First stage of observeRoundState. Each history event becomes a HistoryPayload via
     * toModelDocumentAny and is encoded with the service's json. GameHistoryFlow then wraps the
     * text.
     */
    class GameHistoryNotNullFlow(
        private val flow: Flow<GameHistoryEvent>,
        private val mechanic: MechanicService
    ) : Flow<String> {

        class GameHistoryNotNullCollector(
            private val collector: FlowCollector<String>,
            private val mechanic: MechanicService
        ) : FlowCollector<GameHistoryEvent> {
            override suspend fun emit(value: GameHistoryEvent) {
                val payload = value.toModelDocumentAny()
                val text = mechanic.json.encodeToString(
                    HistoryPayload.serializer(),
                    payload
                )
                collector.emit(text)
            }
        }

        override suspend fun collect(collector: FlowCollector<String>) {
            flow.collect(GameHistoryNotNullCollector(collector, mechanic))
        }
    }


    /**
     * Non-nullable counterpart of the other view-model flows: each lifecycle view model is mapped
     * with mapSegment and encoded as GameLifecycleViewModelDto.
     */
    class LifecycleFlow(
        private val flow: Flow<GameLifecycleViewModel>,
        private val mechanic: MechanicService
    ) : Flow<ResponseTypeDto> {

        class LifecycleCollector(
            private val collector: FlowCollector<ResponseTypeDto>,
            private val mechanic: MechanicService
        ) : FlowCollector<GameLifecycleViewModel> {
            override suspend fun emit(value: GameLifecycleViewModel) {
                val response = mechanic.clientPluginDecoderProvider.encode(
                    GameLifecycleViewModelDto.serializer(),
                    value.mapSegment()
                )
                collector.emit(response)
            }
        }

        override suspend fun collect(collector: FlowCollector<ResponseTypeDto>) {
            flow.collect(LifecycleCollector(collector, mechanic))
        }
    }

    /**
     * Maps each message with toWire and encodes it as MessageDto, the same DTO type that
     * sendMessage decodes. Null messages pass through as null responses.
     */
    class InfoMessageFlow(
        private val flow: Flow<Message?>,
        private val mechanic: MechanicService
    ) : Flow<ResponseTypeDto?> {

        class InfoMessageCollector(
            private val collector: FlowCollector<ResponseTypeDto?>,
            private val mechanic: MechanicService
        ) : FlowCollector<Message?> {
            override suspend fun emit(value: Message?) {
                val response: ResponseTypeDto? = value?.let { msg ->
                    mechanic.clientPluginDecoderProvider.encode(
                        MessageDto.serializer(),
                        msg.toWire()
                    )
                }
                collector.emit(response)
            }
        }
        override suspend fun collect(collector: FlowCollector<ResponseTypeDto?>) {
            flow.collect(InfoMessageCollector(collector, mechanic))
        }
    }


    suspend fun observePersistentEvents(
        flowCollector: FlowCollector<String?>
    ) {
        // Reads the persistent-state flow from the stored model pair. With no pair stored it
        // collects an empty flow and returns at once.
        PersistentEventFlow(
            PokerKotlinModel
                .instance?.second
                ?.getPersistentState() ?: emptyFlow(),
            this
        ).collectLatest {
            // collectLatest cancels an emit that is still suspended when a newer value arrives, so
            // a slow collector may miss intermediate values. The other suspending observe methods
            // share this behaviour.
            flowCollector.emit(it)
        }
    }

    suspend fun observePlayersHandsMetadata(
        flowCollector: FlowCollector<ResponseTypeDto?>
    ) {
        // Same lookup and fallback as observePersistentEvents. Items are encoded by
        // HandsMetadataFlow before reaching the collector.
        HandsMetadataFlow(
            PokerKotlinModel
                .instance?.second
                ?.getPlayersHandsMetadata() ?: emptyFlow(),
            this
        ).collectLatest {
            flowCollector.emit(it)
        }
    }

    suspend fun observeStatisticsEvents(
        flowCollector: FlowCollector<StringResponseTypeDto?>
    ) {
        // Result states are encoded to JSON first, then wrapped as string responses.
        StatisticsFlow(
            StatisticsEventFlow(
                PokerKotlinModel
                    .instance?.second
                    ?.getResultState() ?: emptyFlow(),
                this
            )
        ).collectLatest {
            flowCollector.emit(it)
        }
    }

    suspend fun observeRestartGameExpectant(
        flowCollector: FlowCollector<ResponseTypeDto?>
    ) {
        // A null restart state from the model reaches the collector as null. A missing model pair
        // means nothing is emitted at all.
        RestartGameFlow(
            PokerKotlinModel
                .instance?.second
                ?.getRestartGameState() ?: emptyFlow(),
            this
        ).collectLatest {
            flowCollector.emit(it)
        }
    }

    suspend fun observeScene(
        flowCollector: FlowCollector<StringResponseTypeDto?>
    ) {
        // The display-scene strings are wrapped unchanged, and nothing is emitted while no model
        // pair is stored.
        SceneFlow(
            PokerKotlinModel
                .instance?.second
                ?.getDisplayScene() ?: emptyFlow()
        ).collectLatest {
            flowCollector.emit(it)
        }
    }

    /**
     * Stage that turns each table state into JSON text. Wrapping as a response is left to
     * PersistentEventsFlow or to the caller of observePersistentEvents.
     */
    class PersistentEventFlow (
        private val flow: Flow<PersistentTableState>,
        private val mechanicService: MechanicService
    ) : Flow<String> {
        override suspend fun collect(fl: FlowCollector<String>) {
            flow.collect(PersistentEventCollector(fl, mechanicService))
        }
    }

    class PersistentEventCollector (
        private val fl: FlowCollector<String>,
        private val mechanicService: MechanicService
    ) : FlowCollector<PersistentTableState> {
        override suspend fun emit(value: PersistentTableState) {
            fl.emit(
                with ( mechanicService.json ) {
                    // toDtoExport takes the json instance as an argument. Inside the with block,
                    // encodeToString resolves on that Json, and the serializer is picked from the
                    // static type that toDtoExport returns.
                    value.toDtoExport(mechanicService.json).let {
                        encodeToString(it)
                    }
                }
            )
        }
    }

    /**
     * Encodes each hands-metadata view model. It is used both by observeMessages and by the
     * suspending observePlayersHandsMetadata.
     */
    class HandsMetadataFlow(
        private val flow: Flow<PlayersHandsMetadataViewModel>,
        private val mechanicService: MechanicService
    ) : Flow<ResponseTypeDto> {
        override suspend fun collect(fl: FlowCollector<ResponseTypeDto>) {
            flow.collect(HandsMetadataCollector(fl, mechanicService))
        }
    }

    class HandsMetadataCollector(
        private val fl: FlowCollector<ResponseTypeDto>,
        private val mechanicService: MechanicService
    ) : FlowCollector<PlayersHandsMetadataViewModel> {
        override suspend fun emit(value: PlayersHandsMetadataViewModel) {
            fl.emit(
                with ( mechanicService.clientPluginDecoderProvider ) {
                    value.mapSpanSet().let {
                        // The serializer is looked up in the default Json companion's serializers
                        // module, not in mechanicService.json. The encoding itself goes through
                        // clientPluginDecoderProvider, which the with block makes the receiver.
                        encode(Json.serializersModule.serializer<PlayersHandsMetadataViewModelDto>(), it)
                    }
                }
            )
        }
    }

    class RestartGameFlow(
        private val flow: Flow<RestartGameState?>,
        private val mechanicService: MechanicService
    ) : Flow<ResponseTypeDto?> {
        override suspend fun collect(fl: FlowCollector<ResponseTypeDto?>) {
            flow.collect(RestartGameCollector(fl, mechanicService))
        }
    }

    class RestartGameCollector(
        private val fl: FlowCollector<ResponseTypeDto?>,
        private val mechanicService: MechanicService
    ) : FlowCollector<RestartGameState?> {
        override suspend fun emit(value: RestartGameState?) {
            fl.emit(
                value?.let {
                    with (mechanicService.clientPluginDecoderProvider) {
                        value.toDtoPair().run {
                            encode(Json.serializersModule.serializer<RestartGameExpectantDto>(), this)
                        }
                    }
                }
            )
        }
    }

    class SceneFlow(
        private val flow: Flow<String>
    ) : Flow<StringResponseTypeDto> {
        override suspend fun collect(fl: FlowCollector<StringResponseTypeDto>) {
            flow.collect(SceneCollector(fl))
        }
    }

    class SceneCollector(
        private val fl: FlowCollector<StringResponseTypeDto>
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            fl.emit(StringResponseTypeDto(value))
        }
    }

    /**
     * Streams the model's settings-opened flag as boolean responses. Nothing is emitted while no
     * model pair is stored.
     */
    suspend fun observeSettingsOpened(flowCollector: FlowCollector<BooleanResponseTypeDto?>) {
        SettingsOpenedFlow(
            PokerKotlinModel
                .instance?.second
                ?.getSettingsOpened() ?: emptyFlow()
        ).collectLatest {
            flowCollector.emit(it)
        }
    }

    class SettingsOpenedFlow(
        private val flow: Flow<Boolean>
    ) : Flow<BooleanResponseTypeDto> {
        override suspend fun collect(fl: FlowCollector<BooleanResponseTypeDto>) {
            flow.collect(SettingsOpenedCollector(fl))
        }
    }

    class SettingsOpenedCollector(
        private val fl: FlowCollector<BooleanResponseTypeDto>
    ) : FlowCollector<Boolean> {
        /**
         * Wraps the flag with no filtering, so repeated values are forwarded as repeated
         * responses.
         */
        override suspend fun emit(value: Boolean) {
            fl.emit(BooleanResponseTypeDto(value))
        }
    }

    suspend fun observeShowTutorial(fl: FlowCollector<BooleanResponseTypeDto?>) {
        // Same pattern as observeSettingsOpened, here for the tutorial flag from the stored model.
        TutorialFlow(
            PokerKotlinModel
                .instance?.second
                ?.getTutorial() ?: emptyFlow()
        ).collectLatest {
            fl.emit(it)
        }
    }

    class TutorialFlow(
        private val flow: Flow<Boolean>
    ) : Flow<BooleanResponseTypeDto> {
        override suspend fun collect(fl: FlowCollector<BooleanResponseTypeDto>) {
            flow.collect(TutorialCollector(fl))
        }
    }

    class TutorialCollector(
        private val fl: FlowCollector<BooleanResponseTypeDto>
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            fl.emit(BooleanResponseTypeDto(value))
        }
    }

    /**
     * First stage for result states: each one is encoded to JSON text with the service's json, and
     * StatisticsFlow later wraps it.
     */
    class StatisticsEventFlow(
        private val flow: Flow<ResultState>,
        private val mechanicService: MechanicService
    ) : Flow<String> {
        override suspend fun collect(fl: FlowCollector<String>) {
            flow.collect(StatisticsEventCollector(fl, mechanicService))
        }
    }

    class StatisticsEventCollector(
        private val fl: FlowCollector<String>,
        private val mechanicService: MechanicService
    ) : FlowCollector<ResultState> {
        override suspend fun emit(value: ResultState) {
            with(mechanicService.json) {
                // mapOption produces the DTO. The emit happens inside also, and the value that
                // also returns is discarded.
                value.mapOption().also { dto ->
                    fl.emit(encodeToString(dto))
                }
            }
        }
    }

    class StatisticsFlow(
        private val flow: Flow<String>
    ) : Flow<StringResponseTypeDto> {
        override suspend fun collect(fl: FlowCollector<StringResponseTypeDto>) {
            flow.collect(StatisticsCollector(fl))
        }
    }

    class StatisticsCollector(
        private val fl: FlowCollector<StringResponseTypeDto>
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            fl.emit(StringResponseTypeDto(value))
        }
    }

    /**
     * Declared as a member extension so it can use the service's json, which also means it is only
     * callable inside this class or with a service as receiver. Users are mapped with toConfigRaw
     * to GameUserInfoDto and the list is encoded whole, so an empty list still emits one response
     * holding an empty JSON array.
     */
    fun Flow<List<GameUserInfo>>.observeUsers(): Flow<StringResponseTypeDto> =
        map { users -> users.map { it.toConfigRaw() } }
            .map { value: List<GameUserInfoDto> -> StringResponseTypeDto(json.encodeToString(value)) }
}
