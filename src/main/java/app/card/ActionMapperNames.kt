/*
 * Converts each domain type to its wire type and back through the pairs toDto and toModel, so
 * callers use the same two names whatever the type. Each body only forwards to the mapper that
 * does the work, with no checks or state of its own, so the calls need no order.
 */
package app.card

import app.client.jass.JassTable
import app.dto.settings.ConfigDto
import app.dto2.CombinationDto
import app.dto2.WinnerCombinationsDto
import app.dto5.GameToRoomTransitionDto
import app.error.ErrorState
import app.game.GameConfig
import app.mapper.fromWire
import app.mapper.toActionDto
import app.mapper.toActionModel
import app.mapper.toDomainMeld
import app.mapper.toDomainPlayerMelds
import app.mapper.toDomainSettings
import app.mapper.toDtoMeld
import app.mapper.toDtoPlayerMelds
import app.mapper.toDtoSettings
import app.mapper.toGameDto
import app.mapper.toGameModel
import app.mapper.toGameToRoomTransition
import app.mapper.toGameToRoomTransitionDto
import app.mapper.toWire
import app.message.Message
import app.model.Combination
import app.model.WinnerCombinations
import app.model.serializable.TerminationGameReason
import app.player.dto.GameUserInfoDto
import game.mechanics.GameToRoomTransition
import game.model.error.ErrorStateDto
import game.player.GameUserInfo
import game.player.Team
import game.reason.GameReason
import messages.MessageDto
import table2.JassTableDto

/*
 * The overloaded names the action mappers (app.mapper.ProtocolMappers) convert by: toDto from the
 * domain to the wire form, toModel back. Each hands over to the mapper of its type.
 */

fun Message.toDto(): MessageDto = toWire()

/**
 * fromWire gets false unless the caller passes true for isNew.
 */
fun MessageDto.toModel(isNew: Boolean = false): Message = fromWire(isNew)

fun ErrorState.toDto(): ErrorStateDto = toActionDto()

fun ErrorStateDto.toModel(): ErrorState = toActionModel()

fun Combination.toDto(): CombinationDto = toDtoMeld(this)

fun CombinationDto.toModel(): Combination = toDomainMeld(this)

fun WinnerCombinations.toDto(): WinnerCombinationsDto = toDtoPlayerMelds(this)

fun WinnerCombinationsDto.toModel(): WinnerCombinations = toDomainPlayerMelds(this)

fun GameConfig.toDto(): ConfigDto = toDtoSettings(this)

fun ConfigDto.toModel(): GameConfig = toDomainSettings(this)

/**
 * Both this and toGameUserInfoDto forward to toConfigRaw, so either name gives the same DTO.
 */
fun GameUserInfo.toDto(): GameUserInfoDto = toConfigRaw()

/**
 * Both this and toGameUserInfo forward to toConfigDto, so either name gives the same GameUserInfo.
 */
fun GameUserInfoDto.toModel(): GameUserInfo = toConfigDto()

fun JassTable.toDto(): JassTableDto = toGameDto()

fun JassTableDto.toModel(): JassTable = toGameModel()

/**
 * A GameReason goes out through toRequest, and TerminationGameReason.toModel brings it back
 * through toResult.
 */
fun GameReason.toDto(): TerminationGameReason = toRequest()

fun TerminationGameReason.toModel(): GameReason = toResult()

fun GameToRoomTransition.toDto(): GameToRoomTransitionDto = toGameToRoomTransitionDto()

fun GameToRoomTransitionDto.toModel(): GameToRoomTransition = toGameToRoomTransition()

/**
 * A Team goes out as a list of strings through toStringList, and toUserInfoList turns such a list
 * back into a Team.
 */
fun Team.toNameList(): List<String> = toStringList()

fun List<String>.toUserInfoList(): Team = toNameList()

fun GameUserInfoDto.toGameUserInfo(): GameUserInfo = toConfigDto()

fun GameUserInfo.toGameUserInfoDto(): GameUserInfoDto = toConfigRaw()
