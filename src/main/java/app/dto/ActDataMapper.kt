package app.dto

import app.dto.game.BaseDto
import app.dto.game.CombinationActDataDto
import app.dto.game.PlayersTurnActDataDto
import app.dto.game.WaitingActDataDto
import errors.BotException
import app.mapper.toDomainMeld
import app.mapper.toDtoMeld
import game.protocol.CombinationActData
import game.protocol.PlayersTurnActData
import game.protocol.SceneNamed
import game.protocol.WaitingActData

@Suppress("RedundantNullableReturnType")
fun toActDataDto(
    x: BaseDto
): SceneNamed {
    // Only these three DTO subclasses are supported. Any other BaseDto, for example a client-side
    // act DTO, ends in BotException rather than a null result.
    return when (x) {
        is CombinationActDataDto -> toSimpleActDataDto(x)

        is PlayersTurnActDataDto -> toMappedActDataDto(x)

        is WaitingActDataDto -> toActionDataDto(x)

        else -> throw BotException("ActDataDto: Can't support this act $x")
    }
}

@Suppress("RedundantNullableReturnType")
fun toSimpleActDataDto(
    x: CombinationActDataDto
): game.protocol.CombinationActData {
    return game.protocol.CombinationActData(
        playerTurnIds = x.playerTurnIds,
        combinations = x.combinations.map { toDomainMeld(it) },
    )
}

@Suppress("RedundantNullableReturnType")
fun toMappedActDataDto(
    x: PlayersTurnActDataDto
): game.protocol.PlayersTurnActData {
    return game.protocol.PlayersTurnActData(
        playerTurnIds = x.playerTurnIds,
        updatedCombinations = x.updatedCombinations
            ?.mapValues {
                it.value.map { toDomainMeld(it) }
            }
            ?.ifEmpty { null },
    )
}

@Suppress("RedundantNullableReturnType")
fun toActionPayloadDto(
    x: WaitingActDataDto.RequestPayloadDto
): WaitingActData.RequestPayload {
    // This when is used as a value and has no else branch, so it compiles only because
    // CardDeckRequestDto covers every RequestPayloadDto subtype. A new subtype must get a branch
    // here.
    return when (x) {
        is WaitingActDataDto.RequestPayloadDto.CardDeckRequestDto -> WaitingActData.RequestPayload.CardDeckRequest(
            count = x.count,
        )

    }
}

@Suppress("RedundantNullableReturnType")
fun toActionDataDto(
    x: WaitingActDataDto
): WaitingActData {
    return WaitingActData(
        playerTurnIds = x.playerTurnIds,
        requestPayload = x.requestPayload
            ?.let {
                toActionPayloadDto(
                    x = it,
                )
            },
    )
}

@Suppress("RedundantNullableReturnType")
fun toActDataModel(
    x: SceneNamed
): BaseDto {
    // This is the reverse dispatch of toActDataDto; protocol acts outside these three types throw
    // BotException.
    return when(x) {
        is CombinationActData -> toSimpleActDataModel(x)

        is PlayersTurnActData -> toMappedActDataModel(x)

        is WaitingActData -> toActionDataModel(x)

        else -> throw BotException("ActData: Can't support this act $x")
    }
}

@Suppress("RedundantNullableReturnType")
fun toSimpleActDataModel(
    x: CombinationActData
): CombinationActDataDto {
    return CombinationActDataDto(
        playerTurnIds = x.playerTurnIds,
        combinations = x.combinations.map { toDtoMeld(it) },
    )
}

@Suppress("RedundantNullableReturnType")
fun toMappedActDataModel(
    x: PlayersTurnActData
): PlayersTurnActDataDto {
    return PlayersTurnActDataDto(
        playerTurnIds = x.playerTurnIds,
        updatedCombinations = x.updatedCombinations
            ?.mapValues {
                it.value.map { toDtoMeld(it) }
            }
            ?.ifEmpty { null },
    )
}

@Suppress("RedundantNullableReturnType")
fun toActionPayloadModel(
    x: WaitingActData.RequestPayload
): WaitingActDataDto.RequestPayloadDto {
    // Unlike the DTO-side payload mapper, this when has an else branch, so an unknown protocol
    // payload fails at run time with BotException.
    return when(x) {
        is WaitingActData.RequestPayload.CardDeckRequest -> WaitingActDataDto.RequestPayloadDto.CardDeckRequestDto(
            count = x.count,
        )

        else -> throw BotException("ActData: Can't support this request payload $x")
    }
}

@Suppress("RedundantNullableReturnType")
fun toActionDataModel(
    x: WaitingActData
): WaitingActDataDto {
    return WaitingActDataDto(
        playerTurnIds = x.playerTurnIds,
        requestPayload = x.requestPayload
            ?.let {
                toActionPayloadModel(
                    x = it,
                )
            },
    )
}
