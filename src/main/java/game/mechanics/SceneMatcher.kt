/*
 * Lets an action state which scene ids it may be applied in.
 */
package game.mechanics

import app.redux.Action

interface SceneMatcher : Action {
    fun acceptsScene(sceneId: String): Boolean
}
