/*
 * Assembles a table's Redux pipeline. Filters and middlewares each join the four module lists in
 * client, bot, mechanics, logger order. Middlewares then add client-side ones built from services
 * taken out of di. The middlewares getter rebuilds its list on every read. EngineBotConfig flags
 * set the bot delay and add the last-card middlewares, and isAutoStepCurrentPlayer decides if the
 * current player counts as playable.
 */
package app.jass.client

import app.game.middleware.MessageMiddleware
import G7.lastCardMiddleware
import app.player.filter.playerFilterMiddleware
import game.user.JassPlayer
import app.player.modules.BotModule
import app.player.modules.FileLoggerModule
import app.player.modules.GameLogicModule
import app.player.modules.LogicModule
import app.redux.Middleware
import app.redux.Reducer
import app.dorrivik.enableBotMiddleware
import app.dorrivik.exitAndSaveMiddleware
import app.dorrivik.removeSavedMiddleware
import app.dorrivik.removeSavedGameWhenErrorMiddleware
import app.dorrivik.saveGameWhenAppOnBackgroundMiddleware
import app.dorrivik.statisticsMiddleware
import app.config.delay.ThinkingDelayMode
import app.concurrency.CoroutineLauncher
import game.state.GameState
import app.config2.GameClientConfig
import game.flow2.RoundState
import game.flow2.GameController
import app.config.EngineBotConfig
import game.messages.MessageFactory
import game.bot.SingleCardChecker
import scoring.RoundScoring
import app.tag.TagGenerator
import middleware.turn.createTurnMiddleware
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import redux.middlewares.player.playerTurnTimeoutMiddleware

/**
 * Builds the table's reducers and middlewares from four modules plus client-only middlewares. The
 * default modules share di and currentPlayerId. The bot module leaves out the current player
 * (disableBotForPlayersIds) unless GameClientConfig auto-steps that player.
 * That config is read when the object is built.
 */
class TableFeatureProvider(
    di: DI,
    private val currentPlayerId: String,

    private val clientCommonStoreContract: GameClientProvider = GameClientProvider(di, true, currentPlayerId),
    // game mechanics
    private val gameMechanicStoreContract: GameLogicModule = GameLogicModule(di, currentPlayerId, true),
    // bot game storage
    private val botGameStoreContract: BotModule = BotModule(
        di = di,
        disableBotForPlayersIds = if (!di.direct.instance<GameClientConfig>().isAutoStepCurrentPlayer) listOf(
            currentPlayerId) else null,
        mergeTimers = true
    ),
    // fileLogger
    private val fileLoggerStoreContract: FileLoggerModule = FileLoggerModule(
        di,
        currentPlayerId
    )
) : LogicModule {
  /**
   * Each service is resolved from di lazily on first access, so a missing binding only surfaces
   * when a middleware build or playability check first reads it.
   */
  private val messageFactory: MessageFactory by di.instance()
  private val pointsInteractor: RoundScoring by di.instance()
  private val clientStatisticsInteractor: RoundState by di.instance()
  private val asyncProvider: CoroutineLauncher by di.instance()
  private val persistentAppStateInteractor: GameController by di.instance()
  /**
   * Read on every playability check, unlike the BotModule default, which reads the config once
   * through di.direct.
   */
  private val gameClientConfig: GameClientConfig by di.instance()
  private val botConfig: EngineBotConfig by di.instance()
  private val lastCardInteractor: SingleCardChecker by di.instance()
  private val playerTurnTagProvider: TagGenerator by di.instance()

  /**
   * Joined again on each read; no client-only reducers are added.
   */
  override val filters: List<Reducer<GameState>>
    get() = clientCommonStoreContract.filters +
        botGameStoreContract.filters +
        gameMechanicStoreContract.filters +
        fileLoggerStoreContract.filters

  /**
   * A custom getter, so each access builds a new list with new middleware instances.
   */
  override val middlewares: List<Middleware<GameState>>
    get() = collectMiddlewares()

  private fun collectMiddlewares(): List<Middleware<GameState>> {
    val messageMiddleware = MessageMiddleware(messageFactory, pointsInteractor = pointsInteractor)
    // The delay mode is DEFAULT only when isDelayForBot is set, otherwise null; the predicate
    // passes each player id to isPlayableId.
    val enableBot = enableBotMiddleware(
        botConfig.simulateBotThinkingDelay,
        if (botConfig.isDelayForBot) ThinkingDelayMode.DEFAULT else null
    ) { playerId -> isPlayableId(playerId) }
    // Module middlewares come first, then client-only ones, then the optional last-card pair;
    // listOfNotNull drops null entries, so disabled options leave no gap.
    return clientCommonStoreContract.middlewares +
        botGameStoreContract.middlewares +
        gameMechanicStoreContract.middlewares +
        fileLoggerStoreContract.middlewares +
        listOfNotNull(
            messageMiddleware.createGlobalMiddleware(),
            createTurnMiddleware(playerTurnTagProvider),
            playerTurnTimeoutMiddleware(asyncProvider),
            enableBot,
            statisticsMiddleware(asyncProvider, currentPlayerId, clientStatisticsInteractor),
            exitAndSaveMiddleware(currentPlayerId, asyncProvider, persistentAppStateInteractor),
            saveGameWhenAppOnBackgroundMiddleware(asyncProvider, persistentAppStateInteractor),
            removeSavedMiddleware(asyncProvider, persistentAppStateInteractor),
            removeSavedGameWhenErrorMiddleware(asyncProvider, persistentAppStateInteractor),
        ) + listOfNotNull(
        if (botConfig.autoStepLastCard) {
          // Added whenever autoStepLastCard is on, limited to playable players.
          playerFilterMiddleware(lastCardInteractor) { player -> isPlayablePlayer(player) }
        } else null,
        if (botConfig.autoStepLastCard && !gameClientConfig.isAutoStepCurrentPlayer) {
          // Example: with autoStepLastCard true and isAutoStepCurrentPlayer false, both this and
          // the filter middleware are added; with auto-stepping on, only the filter one is added.
          lastCardMiddleware(currentPlayerId, lastCardInteractor)
        } else null
    )
  }

  /**
   * Example with currentPlayerId "p1" and auto-stepping off: "p1" gives false, "p2" gives true;
   * with auto-stepping on, every id gives true.
   */
  private fun isPlayableId(playerId: String): Boolean {
    // exclude current player
    return playerId != currentPlayerId || gameClientConfig.isAutoStepCurrentPlayer
  }

  /**
   * Same rule as isPlayableId, applied to the player's playerId.
   */
  private fun isPlayablePlayer(player: JassPlayer): Boolean {
    // exclude current player
    return player.playerId != currentPlayerId || gameClientConfig.isAutoStepCurrentPlayer
  }
}
