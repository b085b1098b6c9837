/*
 * Contract for adding and removing engine DI containers keyed by string id.
 */
package dravaren

import org.kodein.di.DI

interface EngineRegistry {
    fun register(id: String, engineDI: DI)
    fun unregister(id: String)
}
