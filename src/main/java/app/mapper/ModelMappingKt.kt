package app.mapper

import analytics2.PlayerHistoryAnalyticsDto
import app.analytics.PlayerHistoryAnalytics
import app.card.fromIdValue
import app.card.toIdValue
import time.Clock
import time.Timestamp
import app.dealer.dto.RandomDataDto
import app.dto3.BribeItemDto
import app.dto3.CombinationAnnounceItemDto
import app.dto3.FallbackItemDto
import app.dto3.GameHistoryDto
import app.dto3.GameHistoryMetadataDto
import app.dto3.PlayerConnectionItemDto
import app.dto3.PlayersCardsItemDto
import app.dto3.PointsItemDto
import app.dto3.RoundHistoryDto
import app.dto3.RoundHistoryItemDto
import app.dto3.SuitSelectionItemDto
import app.dto3.WhoShuffleCardsItemDto
import app.dto3.WinnerCombinationsItemDto
import settings.FormSettings
import app.mapping.CoordinateMapper
import app.mapping.EntryMapper
import app.mapping.StatusMapper
import app.mapper.PlayerDtoMapper
import app.mapper.RoundMapper
import app.game.history.BribeItem
import app.game.history.CombinationAnnounceItem
import app.game.history.GameHistory
import app.game.history.GameHistoryMetadata
import app.game.history.HistoryItem
import app.game.history.PlayerConnectionItem
import app.game.history.PlayersCardsItem
import app.game.history.PointsItem
import app.game.history.RoundHistory
import app.game.history.SuitSelectionItem
import app.game.history.WhoShuffleCardsItem
import app.game.history.WinnerCombinationsItem
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * A missing createdAt is filled with the current clock time, so reading the same DTO twice can
 * give different timestamps. Item order is kept, but items that map to null are dropped, so the
 * domain array can be shorter than the DTO list.
 */
internal fun RoundHistoryDto.toDomainMeta(): RoundHistory {
    return RoundHistory(
        round = round,
        items = items.mapNotNull { it.toDomainItem() }.toTypedArray(),
        committed = committed?.toTypedArray(),
        contractState = contractState?.let { StatusMapper.statusFromName(it) },
        winners = winners?.toTypedArray(),
        createdAt = createdAt ?: Clock.now()
    )
}

/**
 * Only FallbackItemDto yields null. Every other branch builds the matching domain item and parses
 * its createdAt string with Timestamp.parse, so a malformed timestamp surfaces here rather than
 * being skipped. The when has no else branch, so a new item subtype needs its own branch here.
 */
internal fun RoundHistoryItemDto.toDomainItem(): HistoryItem? {
    return when (this) {
        is PlayerConnectionItemDto -> {
            // An absent notLiveDuration becomes Duration.ZERO, and a value such as 1500 is read as
            // 1500 milliseconds.
            PlayerConnectionItem(
                playerId = playerId,
                state = state,
                notLiveDuration = notLiveDuration?.milliseconds ?: Duration.ZERO,
                createdAt = Timestamp.parse(createdAt)
            )
        }
        is PlayersCardsItemDto -> {
            // Each player's card list is converted card by card with toIdValue, and the map keys
            // stay the same.
            PlayersCardsItem(
                playersCards = playersCards.mapValues { (_, cards) -> cards.map(::toIdValue)},
                round = round,
                createdAt = Timestamp.parse(createdAt)
            )
        }
        is SuitSelectionItemDto -> SuitSelectionItem(
            playerId = playerId,
            suit = suit,
            numberOfCircle = FormSettings.CircleCount.fromNumber(numberOfCircle),
            createdAt = Timestamp.parse(createdAt)
        )
        is PointsItemDto -> {
            PointsItem(
                points = points.map(PointItemMapper::toDomain),
                createdAt = Timestamp.parse(createdAt)
            )
        }
        is BribeItemDto -> BribeItem(
            playerId = playerId,
            cards = cards.map(PlayerDtoMapper::toPlayerModel),
            numberOfBribe = numberOfBribe,
            createdAt = Timestamp.parse(createdAt)
        )
        is WinnerCombinationsItemDto -> WinnerCombinationsItem(
            playerId = playerId,
            reason = reason,
            combinations = combinations.map(RoundMapper::toDomainMeld),
            createdAt = Timestamp.parse(createdAt)
        )
        is CombinationAnnounceItemDto -> CombinationAnnounceItem(
            playerId = playerId,
            combinations = combinations.map(RoundMapper::announcementOf),
            combinationsStates = combinationsStates?.map(RoundMapper::statusOf),
            createdAt = Timestamp.parse(createdAt)
        )
        is WhoShuffleCardsItemDto -> WhoShuffleCardsItem(
            playerId = playerId,
            trumpCard = trumpCard?.let(::toIdValue),
            createdAt = Timestamp.parse(createdAt)
        )
        // Items of an unrecognized type are skipped
        is FallbackItemDto -> null
    }
}

/**
 * Random data is converted only when present, and analytics are converted one entry per player in
 * list order.
 */
internal fun GameHistoryMetadataDto.toDomainSection(): GameHistoryMetadata {
    return GameHistoryMetadata(
        randomData = randomData?.let(RandomDataDto::toRandomData),
        playersAnalytics = playersAnalytics.map(PlayerHistoryAnalyticsDto::toDomainNode)
    )
}

/**
 * A null combinations list becomes an empty list. This is the counterpart of toWireNode, which
 * sends an empty list as absent.
 */
internal fun PlayerHistoryAnalyticsDto.toDomainNode(): PlayerHistoryAnalytics {
    return PlayerHistoryAnalytics(
        playerId = playerId,
        liveDurationPercentage = liveDurationPercentage,
        combinations = combinations?.map(EntryMapper::toEntryModel).orEmpty(),
        achievements = achievements?.let(CoordinateMapper::toAchievements)
    )
}

/**
 * The DTO carries a single round, so the domain history is built with a one-element rounds array.
 */
internal fun GameHistoryDto.toDomainEntry(): GameHistory {
    return GameHistory(
        gameId = gameId,
        createdAt = Timestamp.parse(createdAt),
        rounds = arrayOf(round.toDomainMeta()),
        gameWinners = gameWinners?.toTypedArray(),
        metadata = metadata?.toDomainSection()
    )
}

/**
 * Arrays are turned back into lists, createdAt is passed through as is, and contractState is
 * written by name through StatusMapper.
 */
internal fun RoundHistory.toWireMeta(): RoundHistoryDto {
    return RoundHistoryDto(
        round = round,
        contractState = contractState?.let(StatusMapper::statusToName),
        winners = winners?.toList(),
        committed = committed?.toList(),
        createdAt = createdAt,
        items = items.map(HistoryItem::toWireItem)
    )
}

/**
 * Each domain item subtype goes to its own converter. There is no fallback case, because fallback
 * items are dropped on reading and never reach the domain model.
 */
internal fun HistoryItem.toWireItem(): RoundHistoryItemDto {
    return when (this) {
        is BribeItem -> toWireRecord()
        is CombinationAnnounceItem -> toWireGroup()
        is PlayerConnectionItem -> toWireTimer()
        is PlayersCardsItem -> toWireMap()
        is PointsItem -> toWireBundle()
        is SuitSelectionItem -> toWireLink()
        is WhoShuffleCardsItem -> toWireCount()
        is WinnerCombinationsItem -> toWireTag()
    }
}

/**
 * The cards are converted one by one with PlayerDtoMapper, and createdAt is written as its
 * toString form.
 */
internal fun BribeItem.toWireRecord(): BribeItemDto {
    return BribeItemDto(
        playerId = playerId,
        createdAt = createdAt.toString(),
        cards = cards.map(PlayerDtoMapper::toPlayerDto),
        numberOfBribe = numberOfBribe
    )
}

internal fun CombinationAnnounceItem.toWireGroup(): CombinationAnnounceItemDto {
    return CombinationAnnounceItemDto(
        playerId = playerId,
        createdAt = createdAt.toString(),
        combinations = combinations.map(RoundMapper::keyOfAnnouncement),
        combinationsStates = combinationsStates?.map(RoundMapper::keyOfStatus)
    )
}

/**
 * Because inWholeMilliseconds truncates, any duration under one millisecond is also sent as
 * absent. For example, 0.4 ms becomes null and is read back as Duration.ZERO, while 1500 ms is
 * sent as 1500.
 */
internal fun PlayerConnectionItem.toWireTimer(): PlayerConnectionItemDto {
    return PlayerConnectionItemDto(
        playerId = playerId,
        createdAt = createdAt.toString(),
        state = state,
        // A zero duration is sent as absent
        notLiveDuration = notLiveDuration.inWholeMilliseconds.takeUnless { it == 0L }
    )
}

/**
 * Card lists are turned back from id values with fromIdValue for each player, and the map keys
 * stay the same.
 */
internal fun PlayersCardsItem.toWireMap(): PlayersCardsItemDto {
    return PlayersCardsItemDto(
        round = round,
        createdAt = createdAt.toString(),
        playersCards = playersCards.mapValues { (_, cards) -> cards.map(::fromIdValue) }
    )
}

/**
 * The circle count is written as its number, which is the value
 * FormSettings.CircleCount.fromNumber reads on the way in.
 */
internal fun SuitSelectionItem.toWireLink(): SuitSelectionItemDto {
    return SuitSelectionItemDto(
        playerId = playerId,
        createdAt = createdAt.toString(),
        suit = suit,
        numberOfCircle = numberOfCircle.number
    )
}

internal fun PointsItem.toWireBundle(): PointsItemDto {
    return PointsItemDto(
        points = points.map(PointItemMapper::toDto),
        createdAt = createdAt.toString()
    )
}

/**
 * The trump card is converted only when present, so a null trump card stays null.
 */
internal fun WhoShuffleCardsItem.toWireCount(): WhoShuffleCardsItemDto {
    return WhoShuffleCardsItemDto(
        playerId = playerId,
        trumpCard = trumpCard?.let(::fromIdValue),
        createdAt = createdAt.toString()
    )
}

internal fun WinnerCombinationsItem.toWireTag(): WinnerCombinationsItemDto {
    return WinnerCombinationsItemDto(
        playerId = playerId,
        reason = reason,
        combinations = combinations.map(RoundMapper::toDtoMeld),
        createdAt = createdAt.toString()
    )
}

internal fun GameHistoryMetadata.toWireSection(): GameHistoryMetadataDto {
    return GameHistoryMetadataDto(
        randomData = randomData?.let(::fromRandomData),
        playersAnalytics = playersAnalytics.map(PlayerHistoryAnalytics::toWireNode)
    )
}

/**
 * Achievements are converted only when present, through CoordinateMapper.
 */
internal fun PlayerHistoryAnalytics.toWireNode(): PlayerHistoryAnalyticsDto {
    return PlayerHistoryAnalyticsDto(
        playerId = playerId,
        liveDurationPercentage = liveDurationPercentage,
        // An empty list is sent as absent
        combinations = combinations?.ifEmpty { null }?.map(EntryMapper::toEntryDto),
        achievements = achievements?.let(CoordinateMapper::toAchievementsDto)
    )
}

internal fun GameHistory.toWireEntry(): GameHistoryDto {
    return GameHistoryDto(
        gameId = gameId,
        createdAt = createdAt.toString(),
        round = lastRound.toWireMeta(),
        gameWinners = gameWinners?.toList(),
        metadata = metadata?.toWireSection()
    )
}
