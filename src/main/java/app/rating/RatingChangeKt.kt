/*
 * Copies both ratings into a PlayerRatingChange tagged with the given player id.
 */
package app.rating

fun RatingChange.toPlayerRatingChange(playerId: String): PlayerRatingChange {
    return PlayerRatingChange(playerId, oldRating, newRating)
}
