/*
 * Client action with a scene id held in a mutable var property.
 */
package app.state.actions

data class SceneTutorialAction(var sceneId: String) : ClientAction()
