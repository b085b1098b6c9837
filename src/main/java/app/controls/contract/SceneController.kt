/*
 * Thin wrapper that forwards scene activation to the injected actions contract.
 */
package app.controls.contract

import app.scene.SceneActionsContract

class SceneController(
    private val contract: SceneActionsContract
) {
    fun setSceneActive(isActive: Boolean) = contract.setActive(isActive)
}
