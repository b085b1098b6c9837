package app.players

import app.scene.SceneActionsContract
import app.state.actions.SceneActivationAction
import games.jass.client.GameClient

class SceneActionsContractImpl(
    override val gameClient: GameClient
) : SceneActionsContract, FlowLifter {

    override fun setActive(isActive: Boolean) {
        // The store is only reached through gameClient.runBlock, and isActive is forwarded
        // unchanged.
        gameClient.runBlock { store ->
            store.dispatcher(SceneActivationAction(isActive))
        }
    }
}
