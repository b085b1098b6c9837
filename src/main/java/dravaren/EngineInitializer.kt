/*
 * Contract for turning an EngineConfig plus optional extra bindings into a DI container.
 */
package dravaren

import game.engine.EngineConfig
import org.kodein.di.DI

interface EngineInitializer {
    suspend fun initialize(
        engineConfig: EngineConfig,
        externalDI: DI.Module?
    ): DI
}
