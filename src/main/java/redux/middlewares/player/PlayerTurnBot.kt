/*
 * Turns upcoming turns into delayed queue timers and cancels a timer once its player acts. On
 * NextTurnPlayers, the turn middleware keeps the players the predicate allows and resolves a scene
 * tag. It then queues DELAY entries keyed by PlayerTurnTimerTag, one per player or one per shared
 * delay. On a PlayerAction for an enabled player, the enable middleware removes that player's
 * timer so it does not fire after the move.
 */
package redux.middlewares.player

import game.state.GameState
import G9.PlayerAction
import app.config.EngineBotConfig
import app.game.GameConfig
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import app.tag.ActionResolver
import game.mechanics.NextTurnPlayers
import game.player.requirePlayerById
import app.queue.QueueAddAction
import app.queue.QueueDelayKind
import app.queue.QueueRemoveAction
import game.user.JassPlayer
import kotlin.random.Random

/**
 * Случайная задержка хода бота от 1000 мс до timeForBot.
 * Без random или при timeForBot <= 1000 возвращает сам timeForBot.
 */
fun Random?.randomBotDelay(timeForBot: Long): Long {
    // A null receiver, or a timeForBot of 1000 or less, falls through to timeForBot itself;
    // otherwise the result lies in [1000, timeForBot), so 3000 gives a value from 1000 to 2999.
    return takeIf { timeForBot > 1000 }?.run { nextLong(1000, timeForBot) } ?: timeForBot
}

fun getTimeoutMillis(
    player: JassPlayer,
    config: GameConfig,
    isDelayForBot: Boolean,
    random: Random?
) = if (isDelayForBot || player.state.connection?.state?.isDisconnected != true) {
    random.randomBotDelay(config.options.timeForBotMillis.toLong())
} else {
    config.timeoutTimeMillis.toLong()
}

fun createBotTurnMiddleware(
    botConfig: EngineBotConfig,
    playerTurnInteractor: ActionResolver,
    isEnableTimerForPlayer: (playerId: String) -> Boolean,
    groupByDelay: Boolean
) = object : Middleware<GameState> {
    override fun accepts(action: Action) = action is NextTurnPlayers

    override fun intercept(
        store: Store<GameState>,
        next: (Action) -> Unit,
        action: Action
    ) {
        action as NextTurnPlayers

        val state = store.state
        val jassTable = state.jassTable

        val botsShouldMove = action.nextTurnPlayerIds.filter {
            isEnableTimerForPlayer(it)
        }

        if (botsShouldMove.isNotEmpty()) {
            // A null scene tag means no timer is queued, though the action still passes on to
            // next.
            val actionSceneTag = playerTurnInteractor.resolveAction(action, jassTable)
            if(actionSceneTag != null) {

                // задержка хода для каждого игрока: случайная от 1 сек до timeForBot либо таймаут хода из конфига
                val movesByDelay = botsShouldMove.map { playerId ->
                    playerId to getTimeoutMillis(
                        jassTable.players.requirePlayerById(playerId),
                        jassTable.config,
                        botConfig.isDelayForBot,
                        if(botConfig.simulateBotThinkingDelay)
                            Random.Default
                        else
                            null
                    )
                }
                // Grouping merges players with equal delays into one tag. Without a random source
                // every connected player's delay equals timeForBot, so they all share a single
                // timer.
                if(groupByDelay) {
                    movesByDelay.groupBy { (_, delay) ->
                        delay
                    }.forEach { (delay, playerIdWithDelay) ->
                        store.dispatcher(
                            QueueAddAction(
                                PlayerTurnTimerTag(playerIdWithDelay.map { it.first }, actionSceneTag.tag),
                                delay,
                                kind = QueueDelayKind.DELAY
                            )
                        )

                    }
                } else {
                    movesByDelay.forEach { (playerId, delay) ->
                        store.dispatcher(
                            QueueAddAction(
                                PlayerTurnTimerTag(playerId, actionSceneTag.tag),
                                delay,
                                kind = QueueDelayKind.DELAY
                            )
                        )

                    }
                }

            }
        }
        // Timers are dispatched before the action continues down the chain.
        next(action)
    }
}

fun createBotEnableMiddleware(
    isEnableBotForPlayer: (playerId: String) -> Boolean
) = object : Middleware<GameState> {
    override fun accepts(action: Action) = action is PlayerAction

    override fun intercept(
        store: Store<GameState>,
        next: (Action) -> Unit,
        action: Action
    ) {
        action as PlayerAction
        // The removal tag holds only this player's id, and PlayerTurnTimerTag equality compares
        // only the id list.
        if(isEnableBotForPlayer(action.playerId)) {
            // убираем задержку для бота, ибо он уже походил
            val player = store.state.jassTable.players.requirePlayerById(action.playerId)
            store.dispatcher(
                QueueRemoveAction(
                    PlayerTurnTimerTag(action.playerId, player.state.tag)
                )
            )
        }
        next(action)
    }
}
