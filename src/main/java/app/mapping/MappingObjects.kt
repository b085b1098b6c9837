/*
 * Gives object-qualified and top-level names to this package's conversions between DTOs and models
 * for contract states, players, combination analytics, rating changes and points cells. Each
 * function is one stateless call to an existing extension, so an object's member and the top-level
 * function beside it reach the same conversion.
 */
package app.mapping

import G8.AchievementsDto
import analytics2.CombinationAnalyticsDto
import app.analytics.CombinationAnalytics
import app.player2.ContractState
import app.rating.RatingChange
import app.scoring.PointsCell
import game.user.ClientJassPlayer
import game.user.JassPlayer
import jass.player.dto.ClientJassPlayerDto
import jass.player.dto.JassPlayerDto
import player.points.PointsCellDto

/*
 * The object-qualified and plain-function forms in which the other mappers call the mapping
 * functions of this package (StatusMapper.statusFromName(x), ModelMapper::toBlockModel,
 * toAchievementDto(x = change), ...). Each one hands over to the mapping function itself.
 */

object StatusMapper {
    /**
     * Contract states cross as a name string in both directions.
     */
    fun statusFromName(name: String): ContractState = name.statusFromName()

    fun statusToName(state: ContractState): String = state.statusToName()
}

object ModelMapper {
    fun toBlockModel(dto: ClientJassPlayerDto): ClientJassPlayer = dto.toBlockModel()

    fun toInlineBlockModel(dto: JassPlayerDto): JassPlayer = dto.toInlineBlockModel()

    fun toFormDto(player: JassPlayer): JassPlayerDto = player.toFormDto()
}

object EntryMapper {
    fun toEntryModel(dto: CombinationAnalyticsDto): CombinationAnalytics = dto.toEntryModel()

    fun toEntryDto(analytics: CombinationAnalytics): CombinationAnalyticsDto = analytics.toEntryDto()
}

object CoordinateMapper {
    fun toAchievements(dto: AchievementsDto): RatingChange = dto.toRatingChange()

    fun toAchievementsDto(change: RatingChange): AchievementsDto = change.toAchievementsDto()
}

/**
 * Reaches the same toRatingChange as CoordinateMapper.toAchievements.
 */
fun toAchievementModel(x: AchievementsDto): RatingChange = x.toRatingChange()

fun toAchievementDto(x: RatingChange): AchievementsDto = x.toAchievementsDto()

/**
 * The parameter form and the extension share a name but differ in signature, so this does not call
 * itself.
 */
fun toDomainDocument(x: PointsCellDto): PointsCell = x.toDomainDocument()

fun toRecordDocument(x: PointsCell): PointsCellDto = x.toRecordDocument()
