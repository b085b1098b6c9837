package app.scene

import games.jass.client.GameClient

/**
 * Gives a scene the game client it reads state from and dispatches to.
 */
interface ClientProvider {
    val gameClient: GameClient
}
