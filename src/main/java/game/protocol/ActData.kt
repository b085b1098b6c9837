package game.protocol

/**
 * Data of the act running inside a scene. Its [name] is the act type, so an act can stand
 * wherever a [SceneNamed] is read (SceneInfo.actData).
 */
interface ActData : SceneNamed {
    val actionType: String

    override val name: String
        get() = actionType
}
