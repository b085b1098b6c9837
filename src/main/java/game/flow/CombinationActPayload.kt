/*
 * Payload carried by a COMBINATION act: the players whose turn it is and the combinations they
 * showed.
 */
package game.flow

import app.model.Combination
import game.protocol.PlayerTurnsAct

data class CombinationActPayload(
    override val playerTurnIds: List<String>,
    val combinations: List<Combination>,
) : ActPayload, PlayerTurnsAct
