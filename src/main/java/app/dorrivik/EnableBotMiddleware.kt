package app.dorrivik

import app.bot.ActPayload
import app.queue.QueueAddAction
import app.queue.QueueDelayKind
import app.redux.createMiddleware
import game.mechanics.ContinueGameMechanicAction
import game.player.filterLive
import redux.middlewares.player.PlayerTurnTimerTag
import redux.middlewares.player.resolveBotDelay

/**
 * After the reducer, queues a delayed turn for each live player the predicate selects; enableBot
 * is passed on as alwaysNeedDelay.
 */
fun enableBotMiddleware(
    enableBot: Boolean,
    payload: ActPayload? = null,
    isEnableBotForPlayer: (String) -> Boolean
) = createMiddleware<ContinueGameMechanicAction>(
    interceptor = { action, next, store ->
        next(action)

        val table = action.table

        table.players.filterLive()
            .filter { isEnableBotForPlayer(it.playerId) }
            .forEach { player ->
                val delay = player.resolveBotDelay(
                    config = table.config,
                    payload = payload,
                    alwaysNeedDelay = enableBot
                )

                // The tag carries the timerTag the player had when this entry was queued.
                store.dispatcher(
                    QueueAddAction(
                        timerTag = PlayerTurnTimerTag(
                            playerId = player.playerId,
                            createdAt = player.state.timerTag
                        ),
                        timeDelay = delay,
                        delayKind = QueueDelayKind.DELAY
                    )
                )
            }
    }
)
