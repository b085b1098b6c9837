package app.game.store

import app.client.jass.JassTable
import app.config.SceneNavigator

/**
 * Exposes game settings, a readiness flag and scene navigation together.
 */
interface GameContext {
    val settings: JassTable

    val isReady: Boolean

    val sceneNavigator: SceneNavigator
}
