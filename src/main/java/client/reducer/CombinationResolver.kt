/*
 * Maps the current player and scene to the combinations that player must announce, or null.
 */
package client.reducer

import app.client.state.CombinationToAnnounceState
import game.scene.SceneInfo

interface CombinationResolver {
    fun resolve(currentPlayerId: String, sceneInfo: SceneInfo): CombinationToAnnounceState?
}
