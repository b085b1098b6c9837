/*
 * Converts round and meld data between the domain types in app.model and app.hand and the app.dto2
 * transfer objects, writing enum values as string keys and reading them back. Three kinds of key
 * table drive this: combinationsByKey for win reasons, statusesByKey for meld states, and two
 * announcement tables, one for writing and one for reading. Writers call enumKey on a table, and
 * readers go through the private getOrThrow wrapper at the end. Each to-Dto function has a
 * to-Domain mirror, so a field or table entry changed on one side needs the matching change on the
 * other.
 */
package app.mapper

import app.card.fromIdValue
import app.card.toIdValue
import app.util.enumKey
import app.util.getOrThrow

/**
 * Aliases only rename, and code in app.mapper refers to these types by these names.
 */
typealias DomainCombinationType = reason.CombinationReason
typealias DomainMeldStatus = app.model.CombinationState
typealias DomainMeld = app.model.Combination
typealias DomainPlayedCard = app.model.CombinationDetails
typealias DomainPlayerMelds = app.model.WinnerCombinations
typealias DomainScore = app.hand.CombinationRecord
typealias DomainAnnouncement = app.model.CombinationType

/**
 * Statuses and announcements have no transfer alias because the DTOs carry them as string keys.
 */
typealias DtoMeld = app.dto2.CombinationDto
typealias DtoPlayedCard = app.dto2.CombinationDetailsDto
typealias DtoPlayerMelds = app.dto2.WinnerCombinationsDto
typealias DtoScore = app.dto2.CombinationRecordDto

/**
 * Each reason has an enum-style key. All but REJECTED_NOT_TRUMP_SEVEN_IN_ROW_COMBINATION also have
 * a lower-case phrase, so "trump combination" and "WIN_TRUMP_COMBINATION" both read as
 * WIN_TRUMP_COMBINATION. The enum-style keys are listed first.
 */
val combinationsByKey = mapOf(
    "WIN_TRUMP_COMBINATION" to DomainCombinationType.WIN_TRUMP_COMBINATION,
    "WIN_HIGHER_COMBINATION" to DomainCombinationType.WIN_HIGHER_COMBINATION,
    "WIN_PARTNER_COMBINATION" to DomainCombinationType.WIN_PARTNER_COMBINATION,
    "WIN_HIGHER_PLAYER_NUMBER_COMBINATION" to DomainCombinationType.WIN_HIGHER_PLAYER_NUMBER_COMBINATION,
    "WIN_HIGHER_CARD_COMBINATION" to DomainCombinationType.WIN_HIGHER_CARD_COMBINATION,
    "WIN_SINGLE_COMBINATION" to DomainCombinationType.WIN_SINGLE_COMBINATION,
    "REJECTED_NOT_TRUMP_SEVEN_IN_ROW_COMBINATION" to DomainCombinationType.REJECTED_NOT_TRUMP_SEVEN_IN_ROW_COMBINATION,
    "single type combination" to DomainCombinationType.WIN_SINGLE_COMBINATION,
    "higher type combination" to DomainCombinationType.WIN_HIGHER_COMBINATION,
    "higher card in combination" to DomainCombinationType.WIN_HIGHER_CARD_COMBINATION,
    "trump combination" to DomainCombinationType.WIN_TRUMP_COMBINATION,
    "higher number of combination" to DomainCombinationType.WIN_HIGHER_PLAYER_NUMBER_COMBINATION,
    "partner combination" to DomainCombinationType.WIN_PARTNER_COMBINATION
)

/**
 * Keys match the value names one to one, and the same table serves reading and writing, so a new
 * status needs exactly one entry here.
 */
val statusesByKey = mapOf(
    "ACCEPTED" to DomainMeldStatus.ACCEPTED,
    "NOT_ACCEPTED" to DomainMeldStatus.NOT_ACCEPTED,
    "VERIFYING" to DomainMeldStatus.VERIFYING,
    "NOT_VERIFIED" to DomainMeldStatus.NOT_VERIFIED,
    "REJECTED" to DomainMeldStatus.REJECTED,
    "CANCELED" to DomainMeldStatus.CANCELED,
)

// Used to write a type as its key; the first key found for a value wins.
val announcementsByKey = mapOf(
    "TERZ" to DomainAnnouncement.THREE_IN_ROW,
    "FIFTY" to DomainAnnouncement.FOUR_IN_ROW,
    "DEBERTZ" to DomainAnnouncement.SEVEN_IN_ROW,
    "BELLA" to DomainAnnouncement.BELA,
    "BONUS_AFTER_PLAYER_BYTE" to DomainAnnouncement.BONUS_FAILED_CONTRACT,
    "BONUS_HANGING_BYTE" to DomainAnnouncement.BONUS_CONTROVERSIAL_CONTRACT,
    "FINE_THIRD_BYTE" to DomainAnnouncement.FINE_THIRD_FAILED_CONTRACT,
    "FOUR_IN_ROW" to DomainAnnouncement.THREE_IN_ROW,
    "FOUR_IN_ROW" to DomainAnnouncement.FOUR_IN_ROW,
    "FIVE_IN_ROW" to DomainAnnouncement.FIVE_IN_ROW,
    "SEVEN_IN_ROW" to DomainAnnouncement.SEVEN_IN_ROW,
    "SEVEN_TRUMP" to DomainAnnouncement.SEVEN_TRUMP,
    "FOUR_SEVENS" to DomainAnnouncement.FOUR_SEVENS,
    "FOUR_NINES" to DomainAnnouncement.FOUR_NINES,
    "FOUR_TENS" to DomainAnnouncement.FOUR_TENS,
    "FOUR_JACKS" to DomainAnnouncement.FOUR_JACKS,
    "FOUR_DAMES" to DomainAnnouncement.FOUR_DAMES,
    "FOUR_KINGS" to DomainAnnouncement.FOUR_KINGS,
    "FOUR_ACES" to DomainAnnouncement.FOUR_ACES,
    "BELA" to DomainAnnouncement.BELA,
    "FINE_NO_BRIBES" to DomainAnnouncement.FINE_NO_BRIBES,
    "FINE_THIRD_FAILED_CONTRACT" to DomainAnnouncement.FINE_THIRD_FAILED_CONTRACT,
    "BONUS_FAILED_CONTRACT" to DomainAnnouncement.BONUS_FAILED_CONTRACT,
    "BONUS_CONTROVERSIAL_CONTRACT" to DomainAnnouncement.BONUS_CONTROVERSIAL_CONTRACT,
    "BONUS_LAST_BRIBE" to DomainAnnouncement.BONUS_LAST_BRIBE,
)

// Keys accepted when reading a type.
val announcementsByKeyAll = mapOf(
    "TERZ" to DomainAnnouncement.THREE_IN_ROW,
    "FIFTY" to DomainAnnouncement.FOUR_IN_ROW,
    "DEBERTZ" to DomainAnnouncement.SEVEN_IN_ROW,
    "SEVEN_TRUMP" to DomainAnnouncement.SEVEN_TRUMP,
    "FOUR_SEVENS" to DomainAnnouncement.FOUR_SEVENS,
    "BELLA" to DomainAnnouncement.BELA,
    "BONUS_AFTER_PLAYER_BYTE" to DomainAnnouncement.BONUS_FAILED_CONTRACT,
    "BONUS_HANGING_BYTE" to DomainAnnouncement.BONUS_CONTROVERSIAL_CONTRACT,
    "BONUS_LAST_BRIBE" to DomainAnnouncement.BONUS_LAST_BRIBE,
    "FINE_NO_BRIBES" to DomainAnnouncement.FINE_NO_BRIBES,
    "FINE_THIRD_BYTE" to DomainAnnouncement.FINE_THIRD_FAILED_CONTRACT,
    // The keys announcementsByKey writes for these types, so that what is written reads back.
    "FIVE_IN_ROW" to DomainAnnouncement.FIVE_IN_ROW,
    "FOUR_ACES" to DomainAnnouncement.FOUR_ACES,
    "FOUR_KINGS" to DomainAnnouncement.FOUR_KINGS,
    "FOUR_DAMES" to DomainAnnouncement.FOUR_DAMES,
    "FOUR_JACKS" to DomainAnnouncement.FOUR_JACKS,
    "FOUR_TENS" to DomainAnnouncement.FOUR_TENS,
    "FOUR_NINES" to DomainAnnouncement.FOUR_NINES,

)

fun toDomainPlayerMelds(dto: DtoPlayerMelds): DomainPlayerMelds =
    DomainPlayerMelds(
        reason = dto.reason,
        playerId = dto.playerId,
        combinations = dto.combinations.map { toDomainMeld(it) }
    )

fun toDtoPlayerMelds(winner: DomainPlayerMelds): DtoPlayerMelds =
    DtoPlayerMelds(
        reason = winner.reason,
        playerId = winner.playerId,
        combinations = winner.combinations.map { toDtoMeld(it) }
    )


fun toDtoMeld(combination: DomainMeld): DtoMeld =
    DtoMeld(
        id = combination.combinationId,
        type = combination.type.enumKey(announcementsByKey),
        cards = combination.cards?.map { it.fromIdValue() },
        reasons = combination.reasons.takeIf { it.isNotEmpty() }?.map { it.enumKey(combinationsByKey) }
    )

/**
 * Types are read from announcementsByKeyAll, which takes spellings like "TERZ" and "FIFTY".
 * Reasons are collected with toSet, so duplicates collapse: ["trump combination",
 * "WIN_TRUMP_COMBINATION"] gives a one-element set.
 */
fun toDomainMeld(dto: DtoMeld): DomainMeld =
    DomainMeld(
        id = dto.id,
        type = getOrThrow(dto.type, announcementsByKeyAll),
        cards = dto.cards?.map { it.toIdValue() },
        reasons = dto.reasons?.map { getOrThrow(it, combinationsByKey) }?.toSet() ?: setOf(),
    )

/**
 * Same shape as toDtoMeld, plus the state key from statusesByKey. points, reason and
 * numberOfPlayer pass through, and empty reasons again go out as null.
 */
fun toDtoPlayedCard(details: DomainPlayedCard): DtoPlayedCard =
    DtoPlayedCard(
        id = details.combinationId,
        type = details.type.enumKey(announcementsByKey),
        state = details.state.enumKey(statusesByKey),
        points = details.points,
        cards = details.cards?.map { it.fromIdValue() },
        reasons = details.reasons.takeIf { it.isNotEmpty() }?.map { it.enumKey(combinationsByKey) },
        reason = details.reason,
        numberOfPlayer = details.numberOfPlayer,
    )

/**
 * Mirror of toDtoPlayedCard: type and state are both looked up by key, and null reasons read as an
 * empty set.
 */
fun toDomainPlayedCard(dto: DtoPlayedCard): DomainPlayedCard =
    DomainPlayedCard(
        id = dto.id,
        type = getOrThrow(dto.type, announcementsByKeyAll),
        state = getOrThrow(dto.state, statusesByKey),
        points = dto.points,
        cards = dto.cards?.map { it.toIdValue() },
        reasons = dto.reasons?.map { getOrThrow(it, combinationsByKey) }?.toSet() ?: setOf(),
        reason = dto.reason,
        numberOfPlayer = dto.numberOfPlayer,
    )

/**
 * A null value reads as 0.0f, and state passes through with no table lookup.
 */
fun toDomainScore(dto: DtoScore): DomainScore =
    DomainScore(
        id = dto.id,
        type = getOrThrow(dto.type, announcementsByKeyAll),
        state = dto.state,
        value = dto.value ?: 0.0f
    )

fun toDtoScore(record: DomainScore): DtoScore =
    DtoScore(
        id = record.id,
        type = record.type.enumKey(announcementsByKey),
        state = record.state,
        value = record.value.takeIf { it != 0.0f }
    )

/**
 * Single-key readers use the same tables as the bulk mappers, with announcements read through
 * announcementsByKeyAll.
 */
fun combinationTypeOf(value: String): DomainCombinationType = getOrThrow(value, combinationsByKey)

fun combinationStateOf(value: String): DomainMeldStatus = getOrThrow(value, statusesByKey)

fun announcementOf(value: String): DomainAnnouncement = getOrThrow(value, announcementsByKeyAll)

/**
 * Writing counterparts of the readers above. The three toKey overloads differ only by receiver
 * type, and announcements are written from announcementsByKey rather than from the reading table.
 */
fun DomainCombinationType.toKey(): String = enumKey(combinationsByKey)

fun DomainMeldStatus.toKey(): String = enumKey(statusesByKey)

fun DomainAnnouncement.toKey(): String = enumKey(announcementsByKey)

/**
 * The plain-function form of app.util.getOrThrow that the lookups above use.
 */
private fun <K, T> getOrThrow(key: K, mapping: Map<K, T>): T = key.getOrThrow(mapping)
