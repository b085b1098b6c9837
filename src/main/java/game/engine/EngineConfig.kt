package game.engine

import app.config.DealerConfig
import app.config.EngineBotConfig
import app.config.EngineLogicConfig
import app.config2.ClientConfig
import app.config2.GameClientConfig
import game.reason.CoreConfig

/**
 * The configuration of one engine (onCreateEngine). A missing section is null; the initializer then
 * uses that section's defaults.
 */
data class EngineConfig(
    val gameId: String,
    val currentPlayerId: String,
    val clientConfig: ClientConfig,
    val coreConfig: CoreConfig? = null,
    val engineLogicConfig: EngineLogicConfig? = null,
    val engineBotConfig: EngineBotConfig? = null,
    val dealerConfig: DealerConfig? = null,
    val gameClientConfig: GameClientConfig? = null,
) {
    /** The engine's id: the game id it was created for. */
    val engineId: String
        get() = gameId

    val botConfig: EngineBotConfig?
        get() = engineBotConfig

    val logicConfig: EngineLogicConfig?
        get() = engineLogicConfig
}
