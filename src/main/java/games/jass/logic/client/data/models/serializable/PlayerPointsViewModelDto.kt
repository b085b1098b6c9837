/*
 * Carries one player's user info and round point clauses as serializable data.
 */
package games.jass.logic.client.data.models.serializable

import app.player.dto.GameUserInfoDto
import app.dto4.PointClauseDto
import kotlinx.serialization.Serializable

/**
 * Only earned points are required; bonus-or-fine and rejected clauses default to null, so input
 * lacking them still decodes.
 */
@Serializable
data class PlayerPointsViewModelDto(
    val userInfo: GameUserInfoDto,
    val roundEarnedPoints: PointClauseDto,
    val roundBonusesOrFinesPoints: PointClauseDto? = null,
    val rejectedPoints: PointClauseDto? = null,
)
