/*
 * Converts an action bound for clients into mechanic actions using a source of every player's hand
 * keyed by seat index. The source is built from the game context and reads the hands only when its
 * lambda is invoked.
 */
package G9

import game.player.PlayerIndex
import game.action.mapAll
import game.mechanics.MechanicAction
import app.config.isCreated
import app.game.store.GameContext
import app.dto5.ToClientAction

fun ToClientAction.toPlayerActions(
    currentPlayerId: String,
    gameStoreContract: GameContext,
): List<MechanicAction> =
    mapAll(gameStoreContract.playersCardsSource(currentPlayerId))

fun GameContext.playersCardsSource(playerId: String): PlayersCardsSource =
    PlayersCardsSource(playerId) {
        // Until the context is ready and the scene exists, the lambda yields an empty map, and
        // otherwise three players give keys with indices 0, 1 and 2 in settings order.
        if (isReady && sceneNavigator.isCreated) {
            settings.players
                .mapIndexed { index, player -> PlayerIndex(player.playerId, index) to player.cards }
                .toMap()
        } else {
            emptyMap()
        }
    }
