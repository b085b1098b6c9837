/*
 * Serializable scene payload tagged CALC_POINTS, holding round winners, the round maximum,
 * per-cell points, and optional game winners and achievements.
 */
package app.dto.game

import G8.AchievementsDto
import game.protocol.PlayerTurnsAct
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import player.points.PointsCellDto

@Serializable
@SerialName("CALC_POINTS")
data class CalcPointsSceneDataDto(
  override val playerTurnIds: List<String>,
  val earnedBiggestPointPlayerId: String,
  @SerialName("partyWinners")
  val roundWinners: List<String>,
  val gameWinners: List<String>? = null,
  @SerialName("partyMaxPoint")
  val roundMaxPoint: Int,
  val points: List<PointsCellDto>,
  val achievements: Map<String, AchievementsDto>? = null,
) : SceneBaseDto(), PlayerTurnsAct

/**
 * The name the scene data mappers (app.dto) give the calc-points scene DTO.
 */
typealias CalcPointsSceneData = CalcPointsSceneDataDto
