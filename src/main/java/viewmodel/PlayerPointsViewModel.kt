/*
 * One user's round points, where the bonuses-or-fines and rejected points may be null.
 */
package viewmodel

import game.player.GameUserInfo

data class PlayerPointsViewModel(
    val userInfo: GameUserInfo,
    val roundEarnedPoints: PointClause,
    val roundBonusesOrFinesPoints: PointClause?,
    val rejectedPoints: PointClause?
)
