/*
 * Describes a scene by id, with optional previous scene, act and protocol data.
 */
package game.scene

import game.protocol.CalcPointsScene
import game.protocol.Scene
import game.protocol.SceneNamed

data class SceneInfo(
    val sceneId: String,
    val previousSceneId: String? = null,
    val actId: String? = null,
    val sceneData: Scene? = null,
    val actData: SceneNamed? = null,
) {
    val isFinalScene get() = sceneId.isFinalScene

    /**
     * The && skips the cast for other scenes, but a final scene must carry CalcPointsScene data.
     */
    val isFinalSceneDone
        get() = sceneId.isFinalScene && (sceneData as CalcPointsScene).hasGameWinners()
}
