/*
 * A played-game statistics event, serialized as gamePlayed, with an optional win flag.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("gamePlayed")
data class GamePlayedStatEventDto(
    val win: Boolean? = null
): StatisticsEventDto()
