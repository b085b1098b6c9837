/*
 * Serializable rating input holding rating items with players and points modes; its constructor is
 * module-internal.
 */
package app.player.rating

import app.game.PlayersMode
import app.game.PointsMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is fixed independently of the Kotlin class name.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.player.rating.PlayersRatingInputDto")
data class PlayersRatingInput internal constructor(
        val ratingList: List<ItemModel>,
        val playersMode: PlayersMode,
        val pointsMode: PointsMode
)
