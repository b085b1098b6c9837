package app.scene.simple

import app.players.FlowLifter
import app.scene.ExpectantContract
import app.state.actions.DiscardCardAction
import app.state.actions.PassAction
import games.jass.client.GameClient

/**
 * Ends a client expectant by its id: a submitted choice (the expectant's timer finished) finishes
 * it, a cancelled choice (the host's stage completed) passes it.
 */
class ExpectantContractImpl(
    override val gameClient: GameClient,
) : ExpectantContract, FlowLifter {

    override fun submitChoice(id: String) {
        gameClient.runBlock { store ->
            store.dispatch(DiscardCardAction(id, null))
        }
    }

    override fun cancelChoice(id: String) {
        gameClient.runBlock { store ->
            store.dispatch(PassAction(id))
        }
    }
}
