/*
 * Builds the engine's Kodein container from an EngineConfig and an optional external module.
 * initialize creates the DI and hands its builder to configureDi. That method imports the external
 * module first, then the client game module built from the config's sections, then the core, jobs,
 * client plugin and game services modules. Any config section left null is replaced by its
 * default-constructed value, so a bare EngineConfig still yields a full container.
 */
package dravaren

import modules.coreModule
import game.engine.EngineConfig
import app.config.DealerConfig
import app.config.EngineBotConfig
import app.config.EngineLogicConfig
import app.config2.GameClientConfig
import app.di.clientGameModule
import game.modules.createClientPluginModule
import game.modules.createGameServicesModule
import game.modules.createJobsModule
import game.reason.CoreConfig
import org.kodein.di.DI

class DefaultEngineInitializer : EngineInitializer {

    override suspend fun initialize(engineConfig: EngineConfig, externalDI: DI.Module?)
    : DI {

        val main = DI {
            configureDi(externalDI, engineConfig, this)
        }
        return main
    }

    private fun configureDi(
        externalDI: DI.Module?,
        engine: EngineConfig,
        container: DI.Builder
    ) {

        // Skipped entirely when no external module is given.
        externalDI?.let { container.import(it) }

        val currentPlayerId = engine.currentPlayerId

        val client = engine.clientConfig
        val c = engine.gameClientConfig ?: GameClientConfig()
        val b = engine.botConfig ?: EngineBotConfig()
        val l = engine.logicConfig ?: EngineLogicConfig()
        val d = engine.dealerConfig ?: DealerConfig()


        container.import(clientGameModule(currentPlayerId, client, c, l, b, d))

        val core = engine.coreConfig ?: CoreConfig()
        container.import(coreModule(core))

        container.import(createJobsModule())
        container.import(createClientPluginModule())
        container.import(createGameServicesModule())

    }
}
