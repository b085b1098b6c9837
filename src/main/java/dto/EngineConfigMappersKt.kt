/*
 * Turns serialized engine and game-start DTOs into engine domain models, handing each nested
 * section to its own mapper.
 */
package dto

import app.card.toConfigDto
import app.card.toStatResult
import app.mapper.toDomainSettings
import app.mapper.toGameSettings
import app.mapper.toRoomSettings
import app.mapper.toSeedSettings
import app.mapping2.toDtoPair
import app.mapping2.toDtoFlags
import game.engine.EngineConfig
import game.engine.GameModel

fun EngineConfigDto.toEngineConfig(): EngineConfig {
    // Required sections are always converted; each optional section maps through ?. so an absent
    // one stays null.
    return EngineConfig(
        gameId = gameId,
        currentPlayerId = currentPlayerId,
        clientConfig = clientConfig.toDtoPair(),
        coreConfig = coreConfig?.toStatResult(),
        engineLogicConfig = engineLogicConfig?.toGameSettings(),
        engineBotConfig = engineBotConfig?.toRoomSettings(),
        dealerConfig = dealerConfig?.toSeedSettings(),
        gameClientConfig = gameClientConfig?.toDtoFlags()
    )
}

fun GameStartArgumentsDto.toGameModel(): GameModel {
    // Each user is mapped one by one, and savedStateJson passes through unchanged.
    return GameModel(
        gameId = gameId,
        config = toDomainSettings(config),
        users = users.map { it.toConfigDto() },
        savedStateJson = savedStateJson
    )
}
