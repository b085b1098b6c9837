/*
 * Converts player DTOs into game-side player models and back. The incoming DTOs can carry a value
 * in either of two fields (playerId or uid, name or nickname, avatarUrl or photo), and they hold
 * times as strings. The to*Dto functions take the first non-null field of each pair and parse the
 * time strings. The to*Raw functions write each value into both fields of its pair and format the
 * times back into strings. The round and connection mappers call the connection mappers for the
 * nested connection.
 */
package app.card

import app.player.dto.GameUserInfoDto
import app.player.dto.PlayerConnectionDto
import app.player.dto.PlayerStateDto
import time.Timestamp
import game.player.GameUserInfo
import game.player.PlayerConnection
import game.player.PlayerRound
import kotlin.time.Duration

/**
 * If playerId and uid are both null, or name and nickname are both null, the !! throws a
 * NullPointerException. A missing isBot becomes false.
 */
fun GameUserInfoDto.toConfigDto() = GameUserInfo(
  playerId = playerId ?: uid!!,
  name = name ?: nickname!!,
  avatarUrl = avatarUrl ?: photo,
  isBot = isBot ?: false,
  rating = rating,
  initialLuckyFactor = initialLuckyFactor
)

/**
 * Duration.parse accepts the ISO-8601 text that toEntryRaw writes with toIsoString, so a
 * connection survives a round trip through its DTO.
 */
fun PlayerConnectionDto.toEntryDto() = PlayerConnection(
  state = state,
  connectionChangedTime = Timestamp.parse(connectionChangedTime),
  notLiveDurationRecord = Duration.parse(notLiveDurationRecord)
)

/**
 * Each optional time is parsed only when it is present, so a null stays null. A missing ready flag
 * becomes false.
 */
fun PlayerStateDto.toRecordDto() = PlayerRound(
  startFrom = startFrom?.let { Timestamp.parse(it) },
  playerTurnTimeout = playerTurnTimeout?.let { Timestamp.parse(it) },
  waitPlayerUntilTime = waitPlayerUntilTime?.let { Timestamp.parse(it) },
  state = state,
  ready = ready ?: false,
  tag = tag,
  connection = connection?.toEntryDto()
)

/**
 * takeIf keeps only true, so a false isBot is written as null. toConfigDto then reads that null
 * back as false.
 */
fun GameUserInfo.toConfigRaw() = GameUserInfoDto(
  playerId = playerId,
  uid = playerId,
  name = name,
  nickname = name,
  avatarUrl = avatarUrl,
  photo = avatarUrl,
  rating = rating,
  isBot = isBot.takeIf { it },
  initialLuckyFactor = initialLuckyFactor
)

fun PlayerConnection.toEntryRaw() = PlayerConnectionDto(
  state = state,
  connectionChangedTime = connectionChangedTime.toString(),
  notLiveDurationRecord = notLiveDurationRecord.toIsoString()
)

/**
 * startFromTime is 0 when startFrom is null.
 */
fun PlayerRound.toRecordRaw() = PlayerStateDto(
  startFromTime = startFrom?.toEpochMilliseconds() ?: 0,
  startFrom = startFrom?.toString(),
  playerTurnTimeout = playerTurnTimeout?.toString(),
  waitPlayerUntilTime = waitPlayerUntilTime?.toString(),
  state = state,
  ready = ready,
  tag = tag,
  connection = connection?.toEntryRaw()
)
