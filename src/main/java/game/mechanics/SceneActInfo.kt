/*
 * Action contract naming a scene, with an optional act id and act data.
 */
package game.mechanics

import app.redux.Action
import game.protocol.SceneNamed

interface SceneActInfo : Action {
    val sceneId: String
    val actId: String?
    val actData: SceneNamed?
}
