/*
 * Converts AchievementsDto to RatingChange and back, passing the old and new ratings by position.
 */
package app.mapping

import G8.AchievementsDto
import app.rating.RatingChange

fun AchievementsDto.toRatingChange(): RatingChange = RatingChange(oldRating, newRating)

fun RatingChange.toAchievementsDto(): AchievementsDto = AchievementsDto(oldRating, newRating)
