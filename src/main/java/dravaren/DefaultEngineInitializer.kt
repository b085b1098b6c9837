package dravaren

import coreconfig.coreConfigModule
import engine.EngineConfig
import app.config.DealerConfig
import app.config.EngineBotConfig
import app.config.EngineLogicConfig
import app.config2.GameClientConfig
import app.di.createClientGameModule
import di.kodein.DependencyContainer
import game.modules.createClientPluginModule
import game.modules.createGameServicesModule
import game.modules.createJobsModule
import game.reason.CoreConfig

class DefaultEngineInitializer : EngineInitializer {

    override suspend fun initialize(engineConfig: EngineConfig, externalDI: DependencyContainer.ExternalDi?)
    : DependencyContainer {

        val main = DependencyContainer.DiFactory.create {
            configureDi(externalDI, engineConfig, this)
        }
        return main
    }

    private fun configureDi(
        externalDI: DependencyContainer.ExternalDi?,
        engine: EngineConfig,
        container: DependencyContainer.DiBuilder
    ) {

        // External bindings are imported first; a null externalDI imports nothing.
        externalDI?.let { container.importModule(it) }

        val gameName = engine.gameName

        val client = engine.clientConfig
        // Missing sub-configs fall back to default instances, so the module never receives null.
        val c = engine.gameClientConfig ?: GameClientConfig()
        val b = engine.botConfig ?: EngineBotConfig()
        val l = engine.logicConfig ?: EngineLogicConfig()
        val d = engine.dealerConfig ?: DealerConfig()


        // Argument order is logic before bot, unlike the declaration order above.
        container.importModule(createClientGameModule(gameName, client, c, l, b, d))

        val core = engine.coreConfig ?: CoreConfig()
        container.importModule(coreConfigModule(core))

        // These modules take no configuration and are always imported last.
        container.importModule(createJobsModule())
        container.importModule(createClientPluginModule())
        container.importModule(createGameServicesModule())

    }
}
