/*
 * Game mechanic for online play that knows the local player's id, streams client actions and takes
 * batches of mechanic actions.
 */
package online.quatavio

import G9.ClientAction
import game.mechanics.MechanicAction
import app.game.mechanic.GameMechanic
import kotlinx.coroutines.flow.Flow

interface OnlineGameMechanic: GameMechanic {
    val currentPlayerId: String

    val clientEvents: Flow<ClientAction>

    fun mechanicActions(vararg actions: MechanicAction)
}
