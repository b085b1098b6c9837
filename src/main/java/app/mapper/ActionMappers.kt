/*
 * Converts error states between DTO and model both ways, routing user info and reason through card
 * converters; message passes unchanged.
 */
package app.mapper

import app.card.toConfigDto
import app.card.toConfigRaw
import app.card.toRequest
import app.card.toResult
import app.error.ErrorState
import game.model.error.ErrorStateDto

/**
 * Null userInfo stays null.
 */
fun ErrorStateDto.toActionModel(): ErrorState {
  val configDto = userInfo?.toConfigDto()
  val resultDto = reason.toResult()
  return ErrorState(message, configDto, resultDto)
}

fun ErrorState.toActionDto(): ErrorStateDto {
  val id = userInfo?.toConfigRaw()
  val request = reason.toRequest()
  return ErrorStateDto(id, request, message)
}
