package app.logic

import app.config.DealerConfig
import app.config.EngineBotConfig
import app.config.EngineLogicConfig
import app.di.typetokens.gameEngineModule
import org.kodein.di.DI

/**
 * The engine's game logic: the module that gameEngineModule builds from the three configs.
 */
fun engineLogicModule(
    engineBotConfig: EngineBotConfig,
    engineLogicConfig: EngineLogicConfig,
    dealerConfig: DealerConfig
): DI.Module = gameEngineModule(engineBotConfig, engineLogicConfig, dealerConfig)
