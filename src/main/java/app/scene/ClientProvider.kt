package app.scene

import games.jass.client.GameClient

/**
 * Gives a scene the game client it reads state from and dispatches to.
 */
interface ClientProvider {
    val gameClient: GameClient

    /** The name the table scene (scene.table.TableSceneContractImpl) holds the client by. */
    val client: GameClient get() = gameClient
}
