/*
 * Builds a middleware that reacts only to turn-timer actions. It passes the action on down the
 * chain, then in a launched block asks the answer source for a bot answer for each timed-out
 * player still live at the table. Each answer is dispatched back into the same store. The second
 * function builds the same middleware under other parameter names.
 */
package app.bot.middleware

import app.concurrency.CoroutineLauncher
import app.config.EngineBotConfig
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.bot.BotAnswerSource
import game.player.filterLive
import game.state.GameState
import timeouts.PlayerTurnTimerAction

/**
 * When a turn timer fires (PlayerTurnTimerAction), each live player of the timer gets the bot's
 * answer dispatched.
 */
fun botLogicMiddleware(
    playerAnswerInteractor: BotAnswerSource,
    botConfig: EngineBotConfig,
    asyncProvider: CoroutineLauncher,
): Middleware<GameState> {
    return object : Middleware<GameState> {
        override fun accepts(action: Action): Boolean {
            return action is PlayerTurnTimerAction
        }
        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            action as PlayerTurnTimerAction
            // The table is read before next runs, and the launched block uses this captured table,
            // so answers come from the table as it stood when the timer action arrived.
            val table = store.state.jassTable
            next(action)
            asyncProvider.launchDefault {
                val livePlayerIds = table.players.filterLive().map { p -> p.playerId }
                // Ids not among live players are skipped, and an id listed twice gets two answers
                // dispatched.
                action.playerIds.forEach { playerId ->
                    if (playerId in livePlayerIds) {
                        val botAnswer = playerAnswerInteractor.getAnswer(
                            playerId = playerId,
                            table = table,
                            botConfig = botConfig,
                        )
                        store.dispatcher(botAnswer)
                    }
                }
            }
        }
    }
}

/**
 * The name and parameter names the bot module (app.player.modules.BotModule) builds the middleware by.
 */
fun createBotLogicMiddleware(
    answerSource: BotAnswerSource,
    botConfig: EngineBotConfig,
    asyncProvider: CoroutineLauncher,
): Middleware<GameState> = botLogicMiddleware(answerSource, botConfig, asyncProvider)
