/*
 * Maps client-facing act DTOs to protocol ActData by runtime type. Waiting and combination acts
 * reuse the converters in ActDataMapper. The client players-turn variant is handled here, and any
 * other type throws BotException.
 */
package app.dto

import app.dto.game.ActBaseDto
import app.dto.game.CombinationActDataDto
import app.dto.game.PlayersTurnClientActDataDto
import app.dto.game.WaitingActDataDto
import errors.BotException
import app.mapper.toDomainMeld
import game.protocol.ActData
import game.protocol.PlayersTurnClientActData
import app.dto.game.updatedMelds

@Suppress("RedundantNullableReturnType")
@Throws(BotException::class)
fun toClientActModel(
    x: ActBaseDto
): ActData {
    return when(x) {
        is WaitingActDataDto -> toActionDataDto(x)

        is CombinationActDataDto -> toSimpleActDataDto(x)

        is PlayersTurnClientActDataDto -> toClientActModelFromDto(
            x = x,
        )

        else -> throw BotException("ClientActDataDto: Can't support this act $x")
    }
}

@Suppress("RedundantNullableReturnType")
fun toClientActModelFromDto(
    x: PlayersTurnClientActDataDto
): PlayersTurnClientActData {
    return PlayersTurnClientActData(
        playerTurnIds = x.playerTurnIds,
        updatedCombinations = x.updatedMelds?.map {
            toDomainMeld(it)
        },
    )
}
