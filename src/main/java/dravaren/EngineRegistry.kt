package dravaren

import di.kodein.DependencyContainer

/**
 * Associates an engine id with that engine's dependency container.
 */
interface EngineRegistry {
    fun register(id: String, engineDI: DependencyContainer)
    fun unregister(id: String)
}
