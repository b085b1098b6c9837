/*
 * Error record with a required reason; message and user info default to null.
 */
package app.error

import game.player.GameUserInfo
import game.reason.GameReason

data class ErrorState(
    val message: String? = null,
    val userInfo: GameUserInfo? = null,
    val reason: GameReason
)
