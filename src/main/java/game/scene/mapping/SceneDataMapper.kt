/*
 * Converts act data received from a client into the scene form that holds every player's data. The
 * payload's player id is used to key any per-player data.
 */
package game.scene.mapping

import G9.PlayersCardsSource
import errors.BotException
import game.protocol.ActData
import game.protocol.CombinationActData
import game.protocol.PlayersTurnActData
import game.protocol.PlayersTurnClientActData
import game.protocol.SceneNamed
import game.protocol.WaitingActData

@Throws(BotException::class)
fun ActData.toFormSceneData(payload: PlayersCardsSource): SceneNamed {
    // Waiting and combination acts pass through unchanged, only the client turn act is rebuilt,
    // and any other act throws.
    return when (this) {
        is WaitingActData -> this
        is CombinationActData -> this
        is PlayersTurnClientActData -> mapFormSceneData(payload)
        else -> throw BotException(
            "Can't map this scene data in SceneData.mapFormClientData, $this"
        )
    }
}

fun PlayersTurnClientActData.mapFormSceneData(payload: PlayersCardsSource): PlayersTurnActData {
    return PlayersTurnActData(
        playerTurnIds = playerTurnIds,
        updatedCombinations = updatedCombinations?.let {
            // Updated combinations are stored under the payload's player id, and null stays null.
            mapOf(payload.playerId to updatedCombinations)
        }
    )
}
