package game.flow

/**
 * Result of choosing the next scene: the scene id to enter, with an optional payload.
 */
sealed class SceneNext {
    data class MoveSceneNext(val sceneId: String, val payload: ActPayload? = null) : SceneNext()
}
