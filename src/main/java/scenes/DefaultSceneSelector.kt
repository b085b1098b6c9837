/*
 * Picks the next scene id string: after the first round it is always TRADE; in the first round,
 * team mode goes to CHOOSE_PARTNER only when that option is enabled, otherwise TRADE.
 */
package scenes

import app.game.GameConfig

class DefaultSceneSelector : SceneSelector {
    override fun getNextSceneId(isFirstRound: Boolean, config: GameConfig) =
        if (isFirstRound) {
            getFirstRoundSceneId(config)
        } else {
            "TRADE"
        }

    override fun getFirstRoundSceneId(config: GameConfig) =
        if (config.playersMode.isTeamMode) getPartnerSceneId(config) else "TRADE"

    override fun getCalcPointsSceneId(): String = "CALC_POINTS"

    fun getPartnerSceneId(config: GameConfig): String {
        return if (config.options.isEnableChoosePartnerScreen) "CHOOSE_PARTNER" else "TRADE"
    }
}
