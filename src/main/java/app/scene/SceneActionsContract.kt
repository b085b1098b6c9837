/*
 * One call that switches the scene between active and inactive.
 */
package app.scene

interface SceneActionsContract {
    fun setActive(isActive: Boolean)
}
