package app.game.store

import app.client.jass.JassTable
import app.config.GameState

/**
 * Exposes game settings, a readiness flag and the game's lifecycle state together.
 */
interface GameContext {
    val settings: JassTable

    val isReady: Boolean

    val sceneNavigator: GameState
}
