/*
 * Engine rule and validation switches with defaults: six of eight flags start enabled, the timeout
 * factor is 0.5 and the room minimum is 1.
 */
package app.config

data class EngineLogicConfig(
    val supportBackwardActions: Boolean = false,
    val validateTestMode: Boolean = true,
    val verboseGameHistory: Boolean = false,
    val gameHistoryAnalytics: Boolean = true,
    val updateRating: Boolean = true,
    val validateFromClientActionTags: Boolean = true,
    val validateIfMainThread: Boolean = true,
    val playerTimeoutFactorToFinishStep: Double = 0.5,
    val openRoomIfFinished: Boolean = true,
    val minPlayersToOpenRoom: Int = 1,
) {
    companion object
}
