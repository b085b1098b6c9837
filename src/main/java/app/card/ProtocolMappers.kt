/*
 * Translates game termination reasons between serializable DTOs and the game.reason models, in
 * both directions. toResult and toRequest dispatch on the runtime subtype to one mapper per
 * subtype. Any subtype that is not matched throws UnreachableException. Error and finished reasons
 * carry their enum as a string key. That key is resolved through errorsByName or statusesByName,
 * which map each entry's toString to the entry, and it is written back with enumKey using the same
 * maps. The other reasons either copy playerId and tag or map between singleton objects.
 */
package app.card

import app.model.serializable.GameErrorReasonDto
import app.model.serializable.GameFinishedReasonDto
import app.model.serializable.PlayerExitReasonDto
import app.model.serializable.PlayerLostConnectionReasonDto
import app.model.serializable.PlayerTimeoutReasonDto
import app.model.serializable.ProcessingReasonDto
import app.model.serializable.TerminationGameReason
import app.model.serializable.WaitingForConnectionReasonDto
import app.util.enumKey
import app.util.getOrNull
import game.reason.ErrorResult
import game.reason.ErrorResult.ErrorType
import game.reason.GameReason
import game.reason.PlayerExitReason
import game.reason.PlayerLostConnectionReason
import game.reason.PlayerTimeoutReason
import game.reason.ProcessingReason
import game.reason.StatusResult
import game.reason.StatusResult.StatusType
import game.reason.WaitingForConnectionReason
import ic.UnreachableException

// ERROR TYPE
@JvmField
val errorsByName = ErrorType.entries.associateBy { it.toString() }

/**
 * When getOrNull yields null for the reason, the result falls back to ErrorType.INTERNAL_ERROR. So
 * a reason string that matches no entry's toString still converts instead of failing.
 */
fun GameErrorReasonDto.toErrorResult() = ErrorResult(
  errorType = reason.getOrNull(errorsByName) ?: ErrorType.INTERNAL_ERROR
)

// STATUS TYPE
@JvmField
val statusesByName = StatusType.entries.associateBy { it.toString() }

/**
 * When no StatusType matches the reason key, the result falls back to GAME_NOT_EXISTS.
 */
fun GameFinishedReasonDto.toStatusResult() = StatusResult(
  statusType = reason.getOrNull(statusesByName) ?: StatusType.GAME_NOT_EXISTS
)

// Player exit
fun PlayerExitReasonDto.toCountResult() = PlayerExitReason(playerId = playerId)

// Lost connection
fun PlayerLostConnectionReasonDto.toPairResult() = PlayerLostConnectionReason(
  playerId = playerId,
  tag = tag
)

// Player timeout
fun PlayerTimeoutReasonDto.toTripleResult() = PlayerTimeoutReason(
  playerId = playerId,
  tag = tag
)

// PROCESSING
fun ProcessingReasonDto.toDefaultResult() = ProcessingReason

// Waiting for connection
fun WaitingForConnectionReasonDto.toEmptyResult() = WaitingForConnectionReason

/**
 * For example, a PlayerTimeoutReasonDto becomes a PlayerTimeoutReason with the same playerId and
 * tag. ProcessingReasonDto and WaitingForConnectionReasonDto map to singleton objects that carry
 * no data.
 */
fun TerminationGameReason.toResult(): GameReason = when (val result = this) {
  is GameErrorReasonDto -> result.toErrorResult()
  is GameFinishedReasonDto -> result.toStatusResult()
  is PlayerExitReasonDto -> result.toCountResult()
  is PlayerLostConnectionReasonDto -> result.toPairResult()
  is PlayerTimeoutReasonDto -> result.toTripleResult()
  is ProcessingReasonDto -> result.toDefaultResult()
  is WaitingForConnectionReasonDto -> result.toEmptyResult()
  else -> throw UnreachableException()
}

// ERROR TYPE
fun ErrorResult.toErrorRequest() = GameErrorReasonDto(
  reason = errorType.enumKey(errorsByName)
)

// STATUS TYPE
fun StatusResult.toStatusRequest() = GameFinishedReasonDto(
  reason = statusType.enumKey(statusesByName)
)

// Player exit
fun PlayerExitReason.toCountRequest() = PlayerExitReasonDto(
  playerId = playerId
)

// Lost connection
fun PlayerLostConnectionReason.toPairRequest() = PlayerLostConnectionReasonDto(
  playerId = playerId,
  tag = tag
)

// Player timeout
fun PlayerTimeoutReason.toTripleRequest() = PlayerTimeoutReasonDto(
  playerId = playerId,
  tag = tag
)

// PROCESSING
fun ProcessingReason.toDefaultRequest() = ProcessingReasonDto

// Waiting for connection
fun WaitingForConnectionReason.toEmptyRequest() = WaitingForConnectionReasonDto

/**
 * This is the inverse of toResult. The enum reasons are turned back into keys through the same
 * name maps that toResult reads.
 */
fun GameReason.toRequest(): TerminationGameReason = when (val result = this) {
  is ErrorResult -> result.toErrorRequest()
  is StatusResult -> result.toStatusRequest()
  is PlayerExitReason -> result.toCountRequest()
  is PlayerLostConnectionReason -> result.toPairRequest()
  is PlayerTimeoutReason -> result.toTripleRequest()
  is ProcessingReason -> result.toDefaultRequest()
  is WaitingForConnectionReason -> result.toEmptyRequest()
  else -> throw UnreachableException()
}
