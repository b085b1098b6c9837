/*
 * Pairs a winning player with their combinations and the reason they won.
 */
package app.message.combination

import app.model.Combination
import game.player.GameUserInfo

data class WinnerCombinationViewModel(
    val userInfo: GameUserInfo,
    val combinations: List<Combination>,
    val reason: String,
)
