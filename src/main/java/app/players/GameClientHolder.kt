package app.players

import app.scene.ClientProvider

/**
 * Concrete [ClientProvider] holding a [games.jass.client.GameClient].
 */
class GameClientHolder(
    override val gameClient: games.jass.client.GameClient,
) : ClientProvider, FlowLifter
