/*
 * Contract returning scene id strings for the next-round, first-round and points-calculation
 * scenes.
 */
package scenes

import app.game.GameConfig

interface SceneSelector {
    fun getNextSceneId(isFirstRound: Boolean, config: GameConfig): String
    fun getFirstRoundSceneId(config: GameConfig): String
    fun getCalcPointsSceneId(): String
}
