/*
 * Contract for actions bound to one table, exposing its participants, config state and id.
 */
package game.mechanics

import app.game.GameConfig
import app.redux.Action
import game.action.ActionMarker
import game.player.GameUserInfo

interface TableAction : Action, ActionMarker {
    val participants: List<GameUserInfo>
    val tableState: GameConfig
    val tableId: String
}
