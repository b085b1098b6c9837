/*
 * Converts client configuration between DTO and model forms, and reads GameClientConfig flags
 * missing from the DTO as false.
 */
package app.mapping2

import app.clientconfig.dto.ClientConfigDto
import app.clientconfig.dto.GameClientConfigDto
import app.config2.ClientConfig
import app.config2.GameClientConfig

/**
 * toDtoPair and toModelPair are inverses that copy gameType and sortedSuits unchanged.
 */
fun ClientConfigDto.toDtoPair(): ClientConfig =
    ClientConfig(
        gameType = this.gameType,
        sortedSuits = this.sortedSuits,
    )

/**
 * Each null flag becomes false, so an empty DTO yields a config with every validation and auto
 * option off.
 */
fun GameClientConfigDto.toDtoFlags(): GameClientConfig =
    GameClientConfig(
        validateSceneActiveState = validateSceneActiveState ?: false,
        validateCardOnMove = validateCardOnMove ?: false,
        validateExpectantActions = validateExpectantActions ?: false,
        isAutoStepCurrentPlayer = isAutoStepCurrentPlayer ?: false,
        areOpponentsCardsOpened = areOpponentsCardsOpened ?: false,
    )

fun ClientConfig.toModelPair(): ClientConfigDto =
    ClientConfigDto(
        gameType = this.gameType,
        sortedSuits = this.sortedSuits
    )
