/*
 * Identifies the shown scene, its round number and the scene before it.
 */
package viewmodel

data class SceneViewModel(
    val roundNumber: Int,
    val sceneId: String,
    val previousSceneId: String?
)
