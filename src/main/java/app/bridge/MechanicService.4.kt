package app.bridge

import app.dto5.FromClientActionDto
import app.dto5.ToClientAction
import app.clientconfig.dto.ClientConfigDto
import app.clientconfig.dto.UpdateConfigModelDto
import clientconfigmapper.mapRecord
import clientconfigmapper.toModelPair
import codec.ClientEncoderDecoderProvider
import app.game.mechanic.GameMechanic
import dto.BooleanResponseTypeDto
import dto.GameStartArgumentsDto
import dto.ResponseTypeDto
import dto.StringResponseTypeDto
import dto.toGameModel
import game.model.error.ErrorStateDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mapper.fromWire
import mapper.toActionDto
import mapper.toActionModel
import mapper.toDto
import mapper.toDtoSettings
import mapper.toEventDto
import messages.MessageDto
import online.OnlineGameMechanic
import onlineactions.toPlayerActions
import plugin.ClientPluginDecoderProvider
import serialization.Json
import serialization.encodeToString
import app.dto.settings.ConfigDto
import single.SingleGameMechanic

class MechanicService(
    private val mechanic: GameMechanic,
    private val json: Json,
    private val clientPluginDecoderProvider: ClientPluginDecoderProvider,
    private val clientEncoderDecoderProvider: ClientEncoderDecoderProvider
) {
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
        // Only valid when the mechanic is a SingleGameMechanic; any other kind fails this cast
        // before the arguments are read.
        val singleMechanic = mechanic as SingleGameMechanic
        val parsed = json.decodeFromString(GameStartArgumentsDto.serializer(), arguments).toGameModel()
        val savedStateJson = parsed.savedStateJson
        // A non-null saved state means resume; the game id from the arguments is used only when
        // starting a new game.
        if (savedStateJson != null) {
            val savedState = clientEncoderDecoderProvider.decodeClientBridge(savedStateJson)
            // Resuming takes config before users, the reverse of startNewGame's order.
            singleMechanic.continueSavedGame(savedState, parsed.config, parsed.users)
        } else {
            singleMechanic.startNewGame(parsed.gameId, parsed.users, parsed.config)
        }
    }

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
        val model = mapRecord(
            json.decodeFromString(UpdateConfigModelDto.serializer(), config)
        )
        mechanic.applyConfig(model)
    }

    fun sendMessage(message: String) {
        val decoded = json.decodeFromString(MessageDto.serializer(), message).fromWire()
        mechanic.sendMessage(decoded)
    }

    fun reportError(error: String?) {
        // A null error string is passed on as null, not decoded.
        val errorMessage = error?.let {
            json.decodeFromString(ErrorStateDto.serializer(), it).toActionModel()
        }
        mechanic.reportError(errorMessage)
    }

    fun setForeground(foreground: Boolean) {
        mechanic.setForeground(foreground)
    }

    /**
     * Only valid for a SingleGameMechanic; any other kind fails the cast.
     */
    fun reset() {
        (mechanic as SingleGameMechanic).reset()
    }

    fun getConfigJson(): String {
        val settings = mechanic.getSettings().toDtoSettings()
        return json.encodeToString(ConfigDto.serializer(), settings)
    }

    fun getGameStateJson(): String {
        val dto = mechanic.getDialogState().toModelPair()
        return json.encodeToString(ClientConfigDto.serializer(), dto)
    }

    fun sendClientAction(action: String) {
        // This local shadows the property, so the rest of the method sees the mechanic as an
        // OnlineGameMechanic. Any other kind fails this cast.
        val mechanic = mechanic as OnlineGameMechanic
        // A string that does not decode fails here, so no action reaches the mechanic.
        val decoded = json.decodeFromString(ToClientAction.serializer(), action)
        // The current player id is read once, so every action mapped from this message uses the
        // same id.
        val mapped = decoded.toPlayerActions(mechanic.getCurrentPlayerId(), mechanic)
        // All mapped actions go to the mechanic in one call, keeping their order.
        mechanic.mechanicActions(*mapped.toTypedArray())
    }

    fun observeConfig(): Flow<ResponseTypeDto> {
        return mechanic.observeTable().map {
            clientPluginDecoderProvider.decodeClientBridge(ConfigDto.serializer(), it.toDtoSettings())
        }
    }

    fun observeClientConfig(): Flow<ResponseTypeDto> {
        return mechanic.observeDialog().map {
            clientPluginDecoderProvider.decodeClientBridge(ClientConfigDto.serializer(), it.toModelPair())
        }
    }

    // A cleared error is passed on as null
    fun observeError(): Flow<ResponseTypeDto?> {
        return mechanic.observeErrors().map { error ->
            error?.let {
                clientPluginDecoderProvider.decodeClientBridge(ErrorStateDto.serializer(), it.toActionDto())
            }
        }
    }

    fun observeFromClientAction(): Flow<ResponseTypeDto> {
        // Only valid for an OnlineGameMechanic; the cast runs when this method is called, not when
        // the flow is collected.
        val flow = (mechanic as OnlineGameMechanic).getClientEvents()
            .map { json.encodeToString(FromClientActionDto.serializer(), it.toEventDto()) }
        return flow.map { StringResponseTypeDto(it) }
    }

    fun observeChatOpened(): Flow<ResponseTypeDto> {
        val flow = mechanic.observeConnected()
        return flow.map { BooleanResponseTypeDto(it) }
    }

    fun observeScoreBoardOpened(): Flow<ResponseTypeDto> {
        val flow = mechanic.observeSynchronized()
        return flow.map { BooleanResponseTypeDto(it) }
    }

    fun observeGameState(): Flow<ResponseTypeDto> {
        // Each emission carries the whole user list, encoded as one JSON string.
        val flow = mechanic.observeUserNames().map { users -> users.map { it.toDto() } }
        return flow.map { StringResponseTypeDto(json.encodeToString(it)) }
    }

    fun observeSettings(): Flow<ResponseTypeDto> {
        return mechanic.observeStatistics()
            .map { json.encodeToString(it.toDto()) }
            .map { StringResponseTypeDto(it) }
    }

    fun observeTimer(): Flow<ResponseTypeDto> {
        return mechanic.observeRoundState().map { clientPluginDecoderProvider.decodeClientBridge(it.toDto()) }
    }

    fun observeMessages(): Flow<ResponseTypeDto> {
        return mechanic.observeAlerts().map { clientPluginDecoderProvider.decodeClientBridge(it.toDto()) }
    }

    fun observeSingleEvents(): Flow<ResponseTypeDto> {
        // Only valid for a SingleGameMechanic; the cast runs when this method is called.
        return (mechanic as SingleGameMechanic).observePersistentState()
            .map { json.encodeToString(it.toDto()) }
            .map { StringResponseTypeDto(it) }
    }

    fun observeProgress(): Flow<ResponseTypeDto> {
        return mechanic.observeActions().map { clientPluginDecoderProvider.decodeClientBridge(it.toDto()) }
    }

    fun observeResults(): Flow<ResponseTypeDto> {
        return mechanic.observeMessages().map { clientPluginDecoderProvider.decodeClientBridge(it.toDto()) }
    }

    fun observeStatus(): Flow<ResponseTypeDto> {
        return mechanic.observeUpdates().map { clientPluginDecoderProvider.decodeClientBridge(it.toDto()) }
    }

    fun observeEvents(): Flow<ResponseTypeDto> {
        return mechanic.observeNotifications().map { clientPluginDecoderProvider.decodeClientBridge(it.toDto()) }
    }

    fun observeRoundState(): Flow<ResponseTypeDto> {
        // Only valid for a SingleGameMechanic; the cast runs when this method is called.
        return (mechanic as SingleGameMechanic).observePlayers2()
            .map { json.encodeToString(it.toDto()) }
            .map { StringResponseTypeDto(it) }
    }

    fun observeReady(): Flow<ResponseTypeDto> {
        return mechanic.observeReady().map { BooleanResponseTypeDto(it) }
    }

    fun observeTitle(): Flow<ResponseTypeDto> {
        return mechanic.observeTitle().map { StringResponseTypeDto(it) }
    }
}
