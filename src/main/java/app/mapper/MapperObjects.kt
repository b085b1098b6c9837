/*
 * Gives object-qualified, top-level and extension names to this package's conversions between DTOs
 * and domain models: melds, announcements, shuffle seeds, dealer strategies, table cards, points,
 * bribes, decks, game info, history, settings, rules, leagues, errors and mechanic actions. Each
 * function is one stateless call to an existing conversion. Several names reach the same
 * conversion, so changing a conversion changes all of its aliases.
 */
package app.mapper

import app.dealer.dto.RandomDataDto
import app.dto3.PointItemDto
import app.game.history.PointItem
import app.random2.RandomData
import cards.dto.BribeDto
import app.cards.Bribe
import dealer.DealerStrategy
import games.jass.table.CardOnTableDto
import table.CardOnTable
import app.game2.Rules
import app.player.RulesDto
import app.timer.League
import app.dto5.MechanicActionDto
import app.error.ErrorState
import game.action.ExpectantAction
import game.mechanics.MechanicAction
import game.model.error.ErrorStateDto
import app.cards.CardDeck
import app.cards.ClientCardDeck
import app.client.jass.ClientGameInfo
import app.client.jass.GameInfo
import app.dto3.GameHistoryDto
import app.game.GameConfig
import app.game.history.GameHistory
import cards.dto.CardDeckDto
import cards.dto.ClientCardDeckDto
import table2.ClientGameInfoDto
import table2.GameInfoDto

/*
 * The object-qualified and plain-function forms in which the other mappers call the mapping
 * functions of this package (RoundMapper.toDtoMeld(x), RoundMapper::announcementOf,
 * toSeedInfo(x = dto), ...). Each one hands over to the mapping function itself.
 */

object RoundMapper {
    fun toDomainMeld(dto: DtoMeld): DomainMeld = app.mapper.toDomainMeld(dto)

    fun toDtoMeld(combination: DomainMeld): DtoMeld = app.mapper.toDtoMeld(combination)

    fun toDomainPlayerMelds(dto: DtoPlayerMelds): DomainPlayerMelds = app.mapper.toDomainPlayerMelds(dto)

    fun toDtoPlayerMelds(winner: DomainPlayerMelds): DtoPlayerMelds = app.mapper.toDtoPlayerMelds(winner)

    fun announcementOf(value: String): DomainAnnouncement = app.mapper.announcementOf(value)

    fun combinationTypeOf(value: String): DomainCombinationType = app.mapper.combinationTypeOf(value)

    /**
     * The name differs from the target: statusOf hands over to combinationStateOf, so no qualifier
     * is needed here.
     */
    fun statusOf(value: String): DomainMeldStatus = combinationStateOf(value)

    fun keyOfAnnouncement(type: DomainAnnouncement): String = type.toKey()

    fun keyOfStatus(state: DomainMeldStatus): String = state.toKey()
}

object ShuffleMappers {
    /**
     * The top-level toSeedInfo, toSeedDto, toRandomData and fromRandomData below run these same
     * two conversions, giving the seed round trip four more entry points.
     */
    fun toSeedInfo(x: RandomDataDto): RandomData = x.toSeedInfo()

    fun toSeedDto(x: RandomData): RandomDataDto = x.toSeedDto()

    fun algorithmName(x: DealerStrategy): String = x.algorithmName()

    fun parseAlgorithm(x: String): DealerStrategy = x.toAlgorithm()
}

object PlayerDtoMapper {
    fun toPlayerModel(dto: CardOnTableDto): CardOnTable = dto.toPlayerModel()

    fun toPlayerDto(card: CardOnTable): CardOnTableDto = card.toPlayerDto()
}

object PointItemMapper {
    fun toDomain(dto: PointItemDto): PointItem = dto.toEdgeDto()

    fun toDto(item: PointItem): PointItemDto = item.toEdgeModel()
}

fun toSeedInfo(x: RandomDataDto): RandomData = x.toSeedInfo()

fun toSeedDto(x: RandomData): RandomDataDto = x.toSeedDto()

fun RandomDataDto.toRandomData(): RandomData = toSeedInfo()

fun fromRandomData(x: RandomData): RandomDataDto = x.toSeedDto()

fun CardOnTableDto.toCardOnTable(): CardOnTable = toPlayerModel()

fun CardOnTable.toCardOnTableDto(): CardOnTableDto = toPlayerDto()

/**
 * BribeDto.toModel below also calls toPlayerListModel, and Bribe.toEdgeDto calls toPlayerListDto,
 * so each bribe direction has two names.
 */
fun BribeDto.toBribe(): Bribe = toPlayerListModel()

fun Bribe.toBribeDto(): BribeDto = toPlayerListDto()

fun ClientCardDeckDto.toClientCardDeck(): ClientCardDeck = toSlotModel()

/**
 * CardDeck.toEdgeDto and CardDeckDto.toDeck further down reach the same toBoardDto and
 * toBoardModel.
 */
fun CardDeck.toCardDeckDto(): CardDeckDto = toBoardDto()

fun CardDeckDto.toCardDeck(): CardDeck = toBoardModel()

fun ClientGameInfoDto.toClientGameInfo(): ClientGameInfo = toPlaceDto()

fun GameInfo.toGameInfoDto(): GameInfoDto = toPlaceDtoFromModel()

fun GameInfoDto.toGameInfo(): GameInfo = toPlaceModel()

/**
 * Internal, so history conversion can be called only inside this module, unlike most forms here.
 */
internal fun GameHistory.toGameHistoryDto(): GameHistoryDto = toWireEntry()

internal fun GameHistoryDto.toDomainGameHistory(): GameHistory = toDomainEntry()

/**
 * Calls the one-argument toDtoSettings overload; this zero-argument extension cannot match a call
 * with an argument, so it does not call itself.
 */
fun GameConfig.toDtoSettings(): DtoConfig = toDtoSettings(this)

fun DtoConfig.toDomainSettings(): GameConfig = toDomainSettings(this)

fun DomainMeld.toDtoMeld(): DtoMeld = toDtoMeld(this)

fun DtoMeld.toDomainMeld(): DomainMeld = toDomainMeld(this)

fun DomainPlayedCard.toDtoPlayedCard(): DtoPlayedCard = toDtoPlayedCard(this)

fun DtoPlayedCard.toDomainPlayedCard(): DomainPlayedCard = toDomainPlayedCard(this)

fun DtoScore.toDomainScore(): DomainScore = toDomainScore(this)

fun DomainScore.toDtoScore(): DtoScore = toDtoScore(this)

object ExpectantActionMappers {
    fun toExpectantAction(dto: MechanicActionDto): ExpectantAction = dto.toExpectantAction()

    fun toExpectantActionDto(action: ExpectantAction): MechanicActionDto = action.toExpectantActionDto()
}

object ActionMappers {
    fun toActionModel(dto: ErrorStateDto): ErrorState = dto.toActionModel()

    fun toActionDto(error: ErrorState): ErrorStateDto = error.toActionDto()
}

fun MechanicActionDto.toDescriptor(): MechanicAction = toModel()

fun toSettings(x: Rules): RulesDto = x.toSettings()

fun toGameRules(x: RulesDto): Rules = x.toGameRules()

internal fun toRankName(x: League): String = x.toRankName()

internal fun toRank(x: String): League = x.toRank()

fun BribeDto.toModel(): Bribe = toPlayerListModel()

fun Bribe.toEdgeDto(): BribeDto = toPlayerListDto()

fun CardDeckDto.toDeck(): CardDeck = toBoardModel()

fun CardDeck.toEdgeDto(): CardDeckDto = toBoardDto()

fun MechanicAction.toSchema(): MechanicActionDto = toDto()

/**
 * Calls the one-argument announcementOf, the same function RoundMapper.announcementOf qualifies by
 * package.
 */
fun String.announcementOf(): DomainAnnouncement = announcementOf(this)

fun DomainAnnouncement.keyOfAnnouncement(): String = toKey()
