package app.card

import app.player.dto.GameUserInfoDto
import app.player.dto.PlayerConnectionDto
import app.player.dto.PlayerStateDto
import be.h_2
import game.player.GameUserInfo
import game.player.PlayerConnection
import game.player.PlayerRound
import kotlin.time.Duration

/**
 * playerId wins over uid and name over nickname. If both of a pair are null, !! throws
 * NullPointerException. A missing isBot means false.
 */
fun GameUserInfoDto.toConfigDto() = GameUserInfo(
  id = playerId ?: uid!!,
  name = name ?: nickname!!,
  imageUrl = avatarUrl ?: photo,
  isBot = isBot ?: false,
  rating = rating,
  luckyFactor = luckyFactor
)

fun PlayerConnectionDto.toEntryDto() = PlayerConnection(
  state = state,
  time = h_2.a(connectionChangedTime),
  alreadyNotLive = Duration.d(notLiveDurationRecord)
)

/**
 * Null times stay null. A missing ready becomes false.
 */
fun PlayerStateDto.toRecordDto() = PlayerRound(
  startFrom = startFrom?.let { h_2.a(it) },
  playerTurnTimeout = playerTurnTimeout?.let { h_2.a(it) },
  waitPlayerUntilTime = waitPlayerUntilTime?.let { h_2.a(it) },
  state = state,
  ready = ready ?: false,
  tag = tag,
  connection = connection?.toEntryDto()
)

/**
 * Id and name fill both field pairs so either one reads back. A false isBot is written as null,
 * which toConfigDto reads back as false.
 */
fun GameUserInfo.toConfigRaw() = GameUserInfoDto(
  playerId = id,
  uid = id,
  name = name,
  nickname = name,
  avatarUrl = imageUrl,
  photo = imageUrl,
  rating = rating,
  isBot = isBot.takeIf { it },
  luckyFactor = luckyFactor
)

fun PlayerConnection.toEntryRaw() = PlayerConnectionDto(
  state = state,
  connectionChangedTime = time.toString(),
  notLiveDurationRecord = alreadyNotLive.N
)

/**
 * startFromEpoch is 0 when startFrom is null.
 */
fun PlayerRound.toRecordRaw() = PlayerStateDto(
  startFromEpoch = startFrom?.n() ?: 0,
  startFrom = startFrom?.toString(),
  playerTurnTimeout = playerTurnTimeout?.toString(),
  waitPlayerUntilTime = waitPlayerUntilTime?.toString(),
  state = state,
  ready = ready,
  tag = tag,
  connection = connection?.toEntryRaw()
)
