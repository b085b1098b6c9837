/*
 * Classifies scene ids: four named scenes are not playable, and every other id, including unknown
 * ones, is.
 */
package game.flow2

class SceneChecker {
    fun isPlayableScene(sceneId: String): Boolean = when (sceneId) {
        "TRADE" -> false
        "CHOOSE_PARTNER" -> false
        "CALC_POINTS" -> false
        "EARN_POINTS" -> false
        else -> true
    }
}
