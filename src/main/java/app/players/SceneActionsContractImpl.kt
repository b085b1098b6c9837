package app.players

import app.scene.PartnerSceneActivity
import app.scene.SceneActionsContract
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.state.actions.SceneActivationAction
import games.jass.client.GameClient

class SceneActionsContractImpl(
    override val gameClient: GameClient
) : SceneActionsContract, PartnerSceneActivity, FlowLifter {

    override fun setActive(isActive: Boolean) {
        // The store is only reached through gameClient.runBlock, and isActive is forwarded
        // unchanged.
        gameClient.runBlock { store ->
            store.dispatcher(SceneActivationAction(isActive))
        }
    }

    /**
     * The controls are enabled while the scene is active, as the host last set it through setActive.
     */
    override fun observeActive(): Flow<Boolean> =
        gameClient.observeClientState().map { it.isSceneActive }.distinctUntilChanged()
}
