/*
 * Serializable abstract parent of the scene DTOs, built on TradeBaseDto.
 */
package app.dto.game

import kotlinx.serialization.Serializable

@Serializable
abstract class SceneBaseDto : TradeBaseDto()
