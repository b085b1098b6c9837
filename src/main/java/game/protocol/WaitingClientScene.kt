/*
 * Stateless WAITING scene, so one shared object serves every use.
 */
package game.protocol

object WaitingClientScene : PlayersMapClientScene(), ClientScene {
    override val actionType: String
        get() = "WAITING"

    override fun toString(): String = "WaitingSceneData"
}
