/*
 * Plugs bot behaviour into the game state pipeline. It pulls its collaborators from the DI
 * container and builds three bot middlewares. Two of them are gated by a per-player check that
 * combines optional allow and deny lists of player ids.
 */
package app.player.modules

import app.bot.middleware.createBotLogicMiddleware
import app.concurrency.CoroutineLauncher
import app.config.EngineBotConfig
import game.state.GameState
import app.redux.Middleware
import app.redux.Reducer
import app.tag.ActionResolver
import game.bot.BotAnswerSource
import org.kodein.di.DI
import org.kodein.di.instance
import redux.middlewares.player.createBotEnableMiddleware
import redux.middlewares.player.createBotTurnMiddleware

/**
 * Both id lists are optional. A null enable list allows every player, and a null disable list
 * blocks none. A player in both lists is disabled: enable [p1] with disable [p1] gives false for
 * p1.
 */
class BotModule(
        di: DI,
        private val enableBotForPlayersIds: List<String>? = null,
        private val disableBotForPlayersIds: List<String>? = null,
        private val mergeTimers: Boolean = false
) : LogicModule {

  /**
   * Kodein resolves these delegates lazily on first access, so the bindings only need to exist by
   * the time middlewares is read.
   */
  private val playerTurnInteractor: ActionResolver by di.instance()
  private val playerAnswerInteractor: BotAnswerSource by di.instance()
  private val botConfig: EngineBotConfig by di.instance()
  private val asyncProvider: CoroutineLauncher by di.instance()

  /**
   * No reducers run before the middlewares, and filters returns this same empty list.
   */
  override val preMiddlewares: List<Reducer<GameState>>
    get() = emptyList()

  override val filters: List<Reducer<GameState>>
    get() = preMiddlewares

  /**
   * Each read builds fresh instances in the order turn, enable, logic. mergeTimers is passed on as
   * groupByDelay, and the turn and enable middlewares both use isBotEnabledFor as their player
   * check.
   */
  override val middlewares: MutableList<Middleware<GameState>>
    get() = mutableListOf(
            createBotTurnMiddleware(
                    botConfig = botConfig,
                    playerTurnInteractor = playerTurnInteractor,
                    isEnableTimerForPlayer = { id -> isBotEnabledFor(id) },
                    groupByDelay = mergeTimers
            ),
            createBotEnableMiddleware({ isBotEnabledFor(it) }),
            createBotLogicMiddleware(
                  answerSource = playerAnswerInteractor,
                  botConfig = botConfig,
                  asyncProvider = asyncProvider
            )
    )

  // Bot is enabled by default
  fun isBotEnabledFor(playerId: String) =
          enableBotForPlayersIds?.contains(playerId) ?: true
          && disableBotForPlayersIds?.let { !it.contains(playerId) } ?: true
}
