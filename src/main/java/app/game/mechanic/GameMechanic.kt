/*
 * Declares the game-screen contract on top of PlayersSceneContract and GameContext: observe
 * methods expose state as Flow streams, while setters and commands push changes back in. Several
 * streams carry nullable element types, so collectors must handle null emissions. Panel visibility
 * is set through explicit Boolean setters rather than toggled.
 */
package app.game.mechanic

import app.config2.ClientConfig
import app.config2.UpdateConfigModel
import app.error.ErrorState
import app.game.GameConfig
import app.game.store.GameContext
import app.message.Message
import app.scene.PlayersSceneContract
import game.player.GameUserInfo
import game.expectant.RestartGameState
import kotlinx.coroutines.flow.Flow
import history.events.GameHistoryEvent
import viewmodel.GameInfoViewModel
import viewmodel.GameLifecycleViewModel
import viewmodel.LastBribeViewModel
import viewmodel.PlayersHandsMetadataViewModel

/**
 * Key componentes of the game
 */
interface GameMechanic : PlayersSceneContract, GameContext {

    fun observeTable(): Flow<GameConfig>

    fun observeReady(): Flow<Boolean>

    fun setChatOpened(open: Boolean)

    fun observeConnected(): Flow<Boolean>

    fun observeAlerts(): Flow<PlayersHandsMetadataViewModel>

    fun observeDialog(): Flow<ClientConfig?>

    fun observeActions(): Flow<LastBribeViewModel?>

    fun observeNotifications(): Flow<GameInfoViewModel?>

    fun observeErrors(): Flow<ErrorState?>

    /**
     * Unlike observeDialog, whose values may be null, this returns a non-null ClientConfig.
     */
    fun getDialogState(): ClientConfig

    fun setSkipped(skipped: Boolean)

    /**
     * Return current round state
     */
    fun observeRoundState(): Flow<RestartGameState?>

    /**
     * Emits GameHistoryEvent values, which are non-null, unlike several neighbouring streams.
     */
    fun observePlayers2(): Flow<GameHistoryEvent>

    /**
     * Return current messages situated game room
     */
    fun observeMessages(): Flow<Message?>

    /**
     * Return [GameUserInfo] list of current game
     */
    fun observeUserNames(): Flow<List<GameUserInfo>>

    /**
     * Accepts null as well as an ErrorState, matching the nullable type that observeErrors emits.
     */
    fun reportError(error: ErrorState?)

    fun applyConfig(updateConfig: UpdateConfigModel)

    fun observeUpdates(): Flow<GameLifecycleViewModel>

    fun sendMessage(message: Message)

    /**
     * Settings panel (switchSettings).
     */
    fun setScoreBoardOpened(open: Boolean)

    /**
     * Game info panel (switchGameInfo).
     */
    fun setConfigOpened(open: Boolean)

    /**
     * The local player leaves the game (playerExit).
     */
    fun start()

    fun onCreate()

    fun onDestroy()

    /**
     * Last trick panel (switchLastBribe).
     */
    fun setErrorOpened(open: Boolean)

    fun observeSynchronized(): Flow<Boolean>

    fun observeTitle(): Flow<String>

    /**
     * Returns a single GameConfig, whereas observeTable gives a stream of them.
     */
    fun getSettings(): GameConfig

    fun setForeground(foreground: Boolean)
}
