package dravaren

import engine.EngineConfig
import di.kodein.DependencyContainer

interface EngineInitializer {
    /**
     * Builds a container from the engine config plus optional external bindings.
     */
    suspend fun initialize(
        engineConfig: EngineConfig,
        externalDI: DependencyContainer.ExternalDi?
    ): DependencyContainer
}
