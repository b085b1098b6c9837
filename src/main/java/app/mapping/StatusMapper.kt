package app.mapping

import app.mapper.toDomainPlayedCard
import app.mapper.toDtoPlayedCard
import app.player2.ContractState
import app.scoring.PlayerPoints2
import app.scoring.PointsCell
import app.util.enumKey
import app.util.getOrThrow
import player.points.PlayerPointsCellDto
import player.points.PointsCellDto

// ---- ContractState to wire name: the modern names plus the legacy ones. ----
private val statusByName = mapOf(
    "NOT_BYTE" to ContractState.FULFILLED,
    "FULFILLED" to ContractState.FULFILLED,
    "BYTE" to ContractState.FAILED,
    "FAILED" to ContractState.FAILED,
    "HANGING_BYTE" to ContractState.CONTROVERSIAL,
    "CONTROVERSIAL" to ContractState.CONTROVERSIAL,
)

/**
 * Keeps the legacy keys and the modern names, so every ContractState can be read under either name.
 */
private val lenientStatusByName = statusByName.filterKeys {
    it == "NOT_BYTE" || it == "BYTE" || it == "HANGING_BYTE" ||
        it == "FULFILLED" || it == "FAILED" || it == "CONTROVERSIAL"
}

// ---- Cell models <-> DTOs ----

fun PointsCell.toRecordDocument(): PointsCellDto = PointsCellDto(
    playersPoints = playersPoints.map { it.toRecordNode() },
    roundContractState = roundContractState.statusToName()
)

/**
 * roundContractState must be one of the names kept in lenientStatusByName.
 */
fun PointsCellDto.toDomainDocument(): PointsCell = PointsCell(
    playersPoints = playersPoints.map { it.toDomainNode() },
    roundContractState = roundContractState.statusFromName()
)

/**
 * Null combinations stay null, and an empty list is also written as null.
 */
fun PlayerPoints2.toRecordNode(): PlayerPointsCellDto = PlayerPointsCellDto(
    playerId = playerId,
    beforeEarnedPoints = beforeEarnedPoints,
    earnedCardsPoints = earnedCardsPoints,
    roundEarnedPoints = roundEarnedPoints,
    finalRoundPoints = finalRoundPoints,
    finalGamePoints = finalGamePoints,
    combinations = combinations?.map { it.toDtoPlayedCard() }?.ifEmpty { null }
)

/**
 * Null combinations stay null rather than becoming empty, so an empty list that was written out
 * comes back as null.
 */
fun PlayerPointsCellDto.toDomainNode(): PlayerPoints2 = PlayerPoints2(
    playerId = playerId,
    beforeEarnedPoints = beforeEarnedPoints,
    earnedCardsPoints = earnedCardsPoints,
    roundEarnedPoints = roundEarnedPoints,
    finalRoundPoints = finalRoundPoints,
    finalGamePoints = finalGamePoints,
    combinations = combinations?.map { it.toDomainPlayedCard() }
)

// Writing looks the name up in the full table; reading accepts the legacy and the modern names.
fun ContractState.statusToName(): String = this.enumKey(statusByName)

fun String.statusFromName(): ContractState = this.getOrThrow(lenientStatusByName)
