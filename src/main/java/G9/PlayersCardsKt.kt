package G9

import A5.PlayerIndex
import H9.mapAll
import J9.MechanicAction
import U7.isCreated
import app.game.store.GameContext
import app.dto5.ToClientAction

fun ToClientAction.toPlayerActions(
    currentPlayerId: String,
    gameStoreContract: GameContext,
): List<MechanicAction> =
    mapAll(
        toClientAction = this,
        playersCardsProvider = gameStoreContract.playersCardsSource(currentPlayerId),
    )

/**
 * The readiness check runs on each read of the lambda, not at construction.
 */
fun GameContext.playersCardsSource(playerId: String): PlayersCardsSource =
    PlayersCardsSource(playerId) {
        // Until the context is ready and the scene created, no hands are reported.
        if (isReady && sceneNavigator.isCreated) {
            // The index is the position in settings.players, kept alongside each player id.
            settings.players
                .mapIndexed { index, player -> PlayerIndex(player.playerId, index) to player.cards }
                .toMap()
        } else {
            emptyMap()
        }
    }
