/*
 * Maps the player rating request and response between the two rating model packages. On input, a
 * null isWinner or isBot reads as false, and the rating list keeps its order along with both
 * modes. On output, a false isWinner is written as null, so only winners carry the flag.
 */
package app.mapping

import app.player.rating.ItemModel
import app.player.rating.ListItemModel
import app.player.rating2.PlayerRatingInput
import app.player.rating2.PlayerRatingOutput
import app.player.rating2.PlayersRatingInput

// ---- Rating DTOs <-> models ----

fun ItemModel.toItemModel(): PlayerRatingInput = PlayerRatingInput(
    playerId = playerId,
    rating = rating,
    earnedPoints = earnedPoints,
    isWinner = isWinner ?: false,
    isBot = isBot ?: false,
    playedGamesCount = playedGamesCount
)

fun app.player.rating.PlayersRatingInput.toListModel(): PlayersRatingInput =
    PlayersRatingInput(
        ratingList = ratingList.map { it.toItemModel() },
        playersMode = playersMode,
        pointsMode = pointsMode
    )

fun PlayerRatingOutput.toItemDto(): ListItemModel = ListItemModel(
    playerId = playerId,
    newRating = newRating,
    oldRating = oldRating,
    isWinner = if (isWinner) true else null
)
