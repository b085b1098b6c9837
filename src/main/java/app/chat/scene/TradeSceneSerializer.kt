package app.chat.scene

import app.mapping2.mapTable
import app.dto4.PointsContentViewModelDto
import app.scene.CalcPointsScene
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Obtains the state of the scene of game winners, round winners and the round end points
 * from [scene].
 */
internal class TradeSceneSerializer(private val json: Json, private val scene: CalcPointsScene) {

  fun markReady() = scene.ready()

  /**
   * Null when the scene has no game winners, so no JSON is produced.
   */
  fun serializeGameWinners(): String? = scene
      .playerIds
      ?.let { json.encodeToString(it) }

  /**
   * The round result is mapped to the DTO first so it matches the explicit serializer.
   */
  fun serializeRoundWinner(): String = json.encodeToString(
          serializer = PointsContentViewModelDto.serializer(),
          value = scene.pointsContent.mapTable())

  fun serializeRoundWinners(): String =
          json.encodeToString(scene.readyPlayerIds)
}
