package app.jass.client

import app.game.middleware.VelteVio
import app.lastcard.lastCardMiddleware
import app.player.filter.playerFilterMiddleware
import game.user.JassPlayer
import app.player.modules.BotModule
import app.player.modules.FileLoggerModule
import app.player.modules.GameLogicModule
import app.player.modules.LogicModule
import app.redux.Middleware
import app.redux.Reducer
import app.dorrivik.enableBotMiddleware
import app.dorrivik.exitAndSaveVelteVio
import app.dorrivik.removeSavedVelteVio
import app.dorrivik.removeSavedGameWhenErrorMiddleware
import app.dorrivik.saveGameWhenAppOnBackgroundMiddleware
import app.dorrivik.statisticsMiddleware
import app.config.delay.ThinkingDelayMode
import com.zenvevan.data.providers.AsyncProvider
import game.state.GameState
import app.config2.GameClientConfig
import games.jass.logic.client.domain.interactors.ClientStatisticsInteractor
import games.jass.logic.client.domain.interactors.PersistentAppStateInteractor
import app.config.EngineBotConfig
import game.messages.MessageFactory
import games.jass.logic.domain.interactors.bot.LastCardInteractor
import games.jass.logic.domain.interactors.points.PointsInteractor
import games.jass.logic.domain.interactors.turn.PlayerTurnTagProvider
import middleware.turn.createTurnMiddleware
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import redux.middlewares.player.createPlayerTurnTimeoutMiddleware

/**
 * Builds the table's reducers and middlewares from four modules plus client-only middlewares. The
 * default modules share di and currentPlayerId. The bot module gets the current player in
 * passToAutoStepOnSlowThinking only when GameClientConfig does not already auto-step that player.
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
        passToAutoStepOnSlowThinking = if (!di.direct.instance<GameClientConfig>().isAutoStepCurrentPlayer) listOf(
            currentPlayerId) else null,
        isPassTimeoutCallbacks = true
    ),
    // fileLogger
    private val fileLoggerStoreContract: FileLoggerModule = FileLoggerModule(
        di,
        currentPlayerId
    )
) : LogicModule {
  /**
   * Kodein property delegates resolve on first access, not at construction.
   */
  private val messageFactory: MessageFactory by di.instance()
  private val pointsInteractor: PointsInteractor by di.instance()
  private val clientStatisticsInteractor: ClientStatisticsInteractor by di.instance()
  private val asyncProvider: AsyncProvider by di.instance()
  private val persistentAppStateInteractor: PersistentAppStateInteractor by di.instance()
  private val gameClientConfig: GameClientConfig by di.instance()
  private val botConfig: EngineBotConfig by di.instance()
  private val lastCardInteractor: LastCardInteractor by di.instance()
  private val playerTurnTagProvider: PlayerTurnTagProvider by di.instance()

  /**
   * The order follows the concatenation: client common, bot, game mechanics, file logger.
   */
  override fun reducers(): List<Reducer<GameState>> {
    return clientCommonStoreContract.primaryItems +
        botGameStoreContract.preMiddlewares +
        gameMechanicStoreContract.filters +
        fileLoggerStoreContract.preMiddlewares
  }

  /**
   * Each call builds new middleware instances. Module middlewares come first, then the shared
   * ones, then the optional last-card pair. Null entries are dropped.
   */
  override fun middlewares(): List<Middleware<GameState>> {
    val velteVio = VelteVio(messageFactory, pointsInteractor = pointsInteractor)
    // The thinking delay mode is DEFAULT only with isDelayForBot, otherwise null. The current
    // player is bot-driven only under isAutoStepCurrentPlayer.
    val enableBot = enableBotMiddleware(
        botConfig.isSimulateBotThinkingDelay,
        if (botConfig.isDelayForBot) ThinkingDelayMode.DEFAULT else null
    ) { playerId -> isPlayableId(playerId) }
    return clientCommonStoreContract.secondaryItems +
        botGameStoreContract.middlewares +
        gameMechanicStoreContract.middlewares +
        fileLoggerStoreContract.middlewares +
        listOfNotNull(
            velteVio.createGlobalMiddleware(),
            createTurnMiddleware(playerTurnTagProvider),
            createPlayerTurnTimeoutMiddleware(asyncProvider),
            enableBot,
            statisticsMiddleware(asyncProvider, currentPlayerId, clientStatisticsInteractor),
            exitAndSaveVelteVio(currentPlayerId, asyncProvider, persistentAppStateInteractor),
            saveGameWhenAppOnBackgroundMiddleware(asyncProvider, persistentAppStateInteractor),
            removeSavedVelteVio(asyncProvider, persistentAppStateInteractor),
            removeSavedGameWhenErrorMiddleware(asyncProvider, persistentAppStateInteractor),
        ) + listOfNotNull(
        if (botConfig.isAutoStepLastCard) {
          playerFilterMiddleware(lastCardInteractor) { player -> isPlayablePlayer(player) }
        } else null,
        if (botConfig.isAutoStepLastCard && !gameClientConfig.isAutoStepCurrentPlayer) {
          lastCardMiddleware(currentPlayerId, lastCardInteractor)
        } else null
    )
  }

  /**
   * True for every other player, and for the current player only with auto-step on. With auto-step
   * off, currentPlayerId gives false.
   */
  private fun isPlayableId(playerId: String): Boolean {
    // exclude current player
    return playerId != currentPlayerId || gameClientConfig.isAutoStepCurrentPlayer
  }

  /**
   * Same rule as isPlayableId, keyed on JassPlayer. Keep the two in step.
   */
  private fun isPlayablePlayer(player: JassPlayer): Boolean {
    // exclude current player
    return player.playerId != currentPlayerId || gameClientConfig.isAutoStepCurrentPlayer
  }
}
