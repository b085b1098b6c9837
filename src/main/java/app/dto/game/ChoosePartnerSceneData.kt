/*
 * Serializable scene payload tagged CHOOSE_PARTNER, carrying only the playerTurnIds that
 * PlayerTurnsAct requires.
 */
package app.dto.game

import game.protocol.PlayerTurnsAct
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CHOOSE_PARTNER")
data class ChoosePartnerSceneDataDto(
  override val playerTurnIds: List<String>,
) : SceneBaseDto(), PlayerTurnsAct
