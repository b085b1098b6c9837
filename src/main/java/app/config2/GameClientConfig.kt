/*
 * Feature switches for the game client, all off by default except the scene-state and
 * expectant-action validations.
 */
package app.config2

data class GameClientConfig(
    val validateSceneActiveState: Boolean = true,
    val validateCardOnMove: Boolean = false,
    val validateExpectantActions: Boolean = true,
    val isAutoStepCurrentPlayer: Boolean = false,
    val areOpponentsCardsOpened: Boolean = false,
    val sessionAnalytics: Boolean = false,
) {
    companion object;
}
