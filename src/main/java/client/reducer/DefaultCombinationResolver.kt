/*
 * Returns combinations only for a COMBINATION act whose data names the current player, with no
 * accepted or declined choices yet; any other act or player yields null.
 */
package client.reducer

import app.client.state.CombinationToAnnounceState
import errors.BotException
import game.protocol.CombinationActData
import game.scene.SceneInfo

class DefaultCombinationResolver : CombinationResolver {

    override fun resolve(currentPlayerId: String, sceneInfo: SceneInfo): CombinationToAnnounceState? {
        if (sceneInfo.actId == "COMBINATION") {
            val actData = sceneInfo.actData
            // A COMBINATION act carrying data of another type throws a BotException instead of
            // returning null.
            if (actData !is CombinationActData) {
                throw BotException("Required ${CombinationActData::class.simpleName}, current act is $actData")
            }
            if (currentPlayerId == actData.playerId) {
                return CombinationToAnnounceState(
                    combinations = actData.combinations,
                    acceptedCombinations = null,
                    declinedCombinations = null
                )
            }
        }
        return null
    }
}
