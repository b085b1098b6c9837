package app.dorrivik

import app.config.delay.ThinkingDelayMode
import app.queue.QueueAddAction
import app.queue.QueueDelayKind
import app.redux.createMiddleware
import game.mechanics.ContinueGameMechanicAction
import game.player.filterLive
import redux.middlewares.player.PlayerTurnTimerTag
import redux.middlewares.player.getTimeoutMillis
import kotlin.random.Random

/**
 * After the reducer, queues a delayed turn for each live player the predicate selects; enableBot
 * makes the delay random (thinking); with a payload, disconnected players also get the bot delay
 * instead of the turn timeout.
 */
fun enableBotMiddleware(
    enableBot: Boolean,
    payload: ThinkingDelayMode? = null,
    isEnableBotForPlayer: (String) -> Boolean
) = createMiddleware<ContinueGameMechanicAction>(
    interceptor = { action, next, store ->
        next(action)

        val table = action.table

        table.players.filterLive()
            .filter { isEnableBotForPlayer(it.playerId) }
            .forEach { player ->
                val delay = getTimeoutMillis(
                    player = player,
                    config = table.config,
                    isDelayForBot = payload != null,
                    random = if (enableBot) Random.Default else null
                )

                // The tag carries the timerTag the player had when this entry was queued.
                store.dispatcher(
                    QueueAddAction(
                        tag = PlayerTurnTimerTag(
                            playerId = player.playerId,
                            tag = player.state.tag
                        ),
                        delayTime = delay,
                        kind = QueueDelayKind.DELAY
                    )
                )
            }
    }
)
