/*
 * Maps game info between table DTOs and client models; createdAt round-trips as a string through
 * Timestamp.parse and toString, and round metadata goes through its own converters.
 */
package app.mapper

import app.client.jass.ClientGameInfo
import app.client.jass.GameInfo
import time.Timestamp
import table2.GameInfoDto
import table2.ClientGameInfoDto

/**
 * gameNumber and round are copied over.
 */
fun ClientGameInfoDto.toPlaceDto() = ClientGameInfo(
  gameNumber = gameNumber,
  round = this.round.toMetaDto()
)

/**
 * A null previousRound stays null rather than being converted.
 */
fun GameInfoDto.toPlaceModel() = GameInfo(
  createdAt = Timestamp.parse(this.createdAt),
  gameNumber = gameNumber,
  round = this.round.toMetaDto(),
  roundNumberTotal = roundNumberTotal,
  previousRound = previousRound?.toGraphDto()
)

/**
 * Inverse of toPlaceModel for the same fields.
 */
fun GameInfo.toPlaceDtoFromModel(): GameInfoDto {
  val roundMetaDto = this.round.toMetaModel()
  val previousRoundMetaDto = this.previousRound?.toGraphModel()
  return GameInfoDto(
    createdAt = createdAt.toString(),
    gameNumber = gameNumber,
    roundNumberTotal = roundNumberTotal,
    round = roundMetaDto,
    previousRound = previousRoundMetaDto
  )
}
