/*
 * Converts Jass player DTOs to domain models and back, building each player from smaller mappers
 * for settings, hand, points and client state. Reading fills absent values with defaults such as
 * false, 0, an empty list or 5f. Writing turns those same defaults back into null, so a payload
 * carries only values that differ from them. A value equal to its default therefore reads back
 * unchanged after a round trip through toFormDto and toInlineBlockModel. ClientJassPlayerDto has a
 * read mapping only.
 */
package app.mapping

import app.card.fromIdValue
import app.card.toConfigDto
import app.card.toConfigRaw
import app.card.toIdValue
import app.card.toRecordDto
import app.card.toRecordRaw
import app.player.rating22.LuckyFactorRecordDto
import app.player.rating22.PlayerHandDto
import settings.FormSettings
import app.hand.LuckyFactorRecord
import app.hand.PlayerHand
import app.mapper.toDomainPlayedCard
import app.mapper.toDomainScore
import app.mapper.toDtoPlayedCard
import app.mapper.toDtoScore
import app.player.options.PlayerOptionsDto
import app.player2.ClientPlayerState
import app.scoring.PlayerPoints
import app.dto6.ClientPlayerStateDto
import time.Timestamp
import game.user.ClientJassPlayer
import game.user.JassPlayer
import jass.player.dto.ClientJassPlayerDto
import jass.player.dto.JassPlayerDto
import player.points.PlayerPointsDto

/**
 * Unlike toInlineBlockModel, a null cards list stays null here instead of becoming empty, so
 * absent cards stay distinguishable from an empty hand. amountOfCards is copied as given.
 */
fun ClientJassPlayerDto.toBlockModel(): ClientJassPlayer = ClientJassPlayer(
    userInfo = userInfo.toConfigDto(),
    state = state.toFontModel(),
    options = options.toSettingsModel(),
    points = points.toLayoutModel(),
    cards = cards?.map { it.fromIdValue() },
    amountOfCards = amountOfCards
)

/**
 * Null combinations or earnedCards become empty lists. toLayoutDto reverses this by writing empty
 * lists as null, so both shapes map to the same model.
 */
fun PlayerPointsDto.toLayoutModel(): PlayerPoints {
    return PlayerPoints(
        earnedPoints = earnedPoints,
        combinations = combinations?.map { it.toDomainPlayedCard() } ?: emptyList(),
        earnedCards = earnedCards?.map { it.fromIdValue() } ?: emptyList(),
    )
}

/**
 * Absent flags read as false and absent counters as 0; numberOfCircle becomes circleCount.
 */
fun PlayerOptionsDto.toSettingsModel(): FormSettings {
    // Counters read as 0 when absent, but toSettingsDto writes them back unchanged, so a null
    // counter returns as 0 after a round trip. toSettingsDto writes no isActive, so each read
    // rebuilds it from isChoseSuit. playerNumber and circleCount are copied with no default.
    return FormSettings(
        isGameCreator = isGameCreator ?: false,
        playerNumber = playerNumber,
        isGameWinner = isGameWinner ?: false,
        isShuffleCards = isShuffleCards ?: false,
        isRoundWinner = isRoundWinner ?: false,
        isWonCardLot = isWonCardLot ?: false,
        isEarnedBiggestPointInLastGame = isEarnedBiggestPointInLastGame ?: false,
        failedContractsCount = failedContractsCount ?: 0,
        sentVoicesCount = sentVoicesCount ?: 0,
        isGotBribe = isGotLastBribe ?: false,
        circleCount = numberOfCircle,
        isChoseSuit = isChoseSuit ?: false,
        // The circle reducer makes the suit's chooser the active player; the stored form keeps only the chooser.
        isActive = isChoseSuit ?: false,
        isChoseSuitInLastGame = isChoseSuitInLastGame ?: false
    )
}

/**
 * Each time is parsed only when present; a null time stays null.
 */
fun ClientPlayerStateDto.toFontModel(): ClientPlayerState =
    ClientPlayerState(
        startFromTime = startFrom?.let { Timestamp.parse(it) },
        playerTurnTimeout = playerTurnTimeout?.let { Timestamp.parse(it) },
        waitPlayerUntilTime = waitPlayerUntilTime?.let { Timestamp.parse(it) },
        state = state,
        ready = ready,
        tag = tag
    )

/**
 * A null cards list is read as empty.
 */
fun JassPlayerDto.toInlineBlockModel(): JassPlayer =
    JassPlayer(
        userInfo = userInfo.toConfigDto(),
        state = state.toRecordDto(),
        cards = cards?.map { it.toIdValue() } ?: emptyList(),
        options = options.toSettingsModel(),
        hand = hand.toStyleModel(),
        points = points.toLayoutModel()
    )

/**
 * A missing averageLuckyFactor reads as 5f, missing record lists read as empty, and missing suit
 * flags read as false. toStyleDto drops exactly these values, so a hand keeps its content through
 * a round trip.
 */
fun PlayerHandDto.toStyleModel(): PlayerHand =
    PlayerHand(
        averageLuckyFactor = averageLuckyFactor ?: 5f,
        luckyFactors = luckyFactors?.map { luckyFactorRecordDto ->
            luckyFactorRecordDto.toRunModel()
        } ?: emptyList(),
        gameCombinationRecords = gameCombinationRecords?.map { it.toDomainScore() } ?: emptyList(),
        sessionCombinationRecords = sessionCombinationRecords?.map { it.toDomainScore() } ?: emptyList(),
        hasNoTrump = hasNoTrump ?: false,
        hasNoDiamond = hasNoDiamond ?: false,
        hasNoSpade = hasNoSpade ?: false,
        hasNoHeart = hasNoHeart ?: false,
        hasNoClub = hasNoClub ?: false
    )

/**
 * Copies factor and value unchanged; toRunDto is its exact inverse.
 */
fun LuckyFactorRecordDto.toRunModel(): LuckyFactorRecord =
    LuckyFactorRecord(factor = factor, value = value)

/**
 * An empty cards list is written as null, which toInlineBlockModel reads back as empty.
 */
fun JassPlayer.toFormDto(): JassPlayerDto =
    JassPlayerDto(
        userInfo = userInfo.toConfigRaw(),
        state = state.toRecordRaw(),
        cards = cards.ifEmpty { null }?.map { it.fromIdValue() },
        options = options.toSettingsDto(),
        hand = hand.toStyleDto(),
        points = points.toLayoutDto()
    )

/**
 * Default values are written as null. Example: averageLuckyFactor 5f, no records and only
 * hasNoTrump true give a DTO whose sole non-null field is hasNoTrump = true. The 5f test is exact
 * float equality, so 4.99f is written as given.
 */
fun PlayerHand.toStyleDto(): PlayerHandDto =
    PlayerHandDto(
        averageLuckyFactor = if (averageLuckyFactor == 5f) null else averageLuckyFactor,
        luckyFactors = luckyFactors.map { luckyFactorRecord ->
            luckyFactorRecord.toRunDto()
        }.ifEmpty { null },
        gameCombinationRecords = gameCombinationRecords.map { it.toDtoScore() }.ifEmpty { null },
        sessionCombinationRecords = sessionCombinationRecords.map { it.toDtoScore() }.ifEmpty { null },
        hasNoTrump = if (hasNoTrump) true else null,
        hasNoDiamond = if (hasNoDiamond) true else null,
        hasNoSpade = if (hasNoSpade) true else null,
        hasNoHeart = if (hasNoHeart) true else null,
        hasNoClub = if (hasNoClub) true else null,
    )

fun LuckyFactorRecord.toRunDto(): LuckyFactorRecordDto =
    LuckyFactorRecordDto(factor = factor, value = value)

/**
 * earnedPoints is always written, even when 0. Only the two lists collapse to null when empty,
 * matching the empty-list defaults in toLayoutModel.
 */
fun PlayerPoints.toLayoutDto(): PlayerPointsDto {
    return PlayerPointsDto(
        earnedPoints = earnedPoints,
        combinations = combinations.map { it.toDtoPlayedCard() }.ifEmpty { null },
        earnedCards = earnedCards.map { it.toIdValue() }.ifEmpty { null }
    )
}

/**
 * False flags become null and read back as false, while counters and playerNumber are written as
 * they are. isActive is not written, so a model with isChoseSuit true and isActive false reads
 * back with isActive true.
 */
fun FormSettings.toSettingsDto(): PlayerOptionsDto {
    return PlayerOptionsDto(
        playerNumber = playerNumber,
        isGameCreator = if (isGameCreator) true else null,
        numberOfCircle = circleCount,
        isGameWinner = if (isGameWinner) true else null,
        isShuffleCards = if (isShuffleCards) true else null,
        isRoundWinner = if (isRoundWinner) true else null,
        isWonCardLot = if (isWonCardLot) true else null,
        isEarnedBiggestPointInLastGame = if (isEarnedBiggestPointInLastGame) true else null,
        failedContractsCount = failedContractsCount,
        sentVoicesCount = sentVoicesCount,
        isGotLastBribe = if (isGotBribe) true else null,
        isChoseSuit = if (isChoseSuit) true else null,
        isChoseSuitInLastGame = if (isChoseSuitInLastGame) true else null
    )
}
