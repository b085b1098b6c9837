/*
 * Minimal pool contract: release hands an instance back, and acquire returns one or null.
 */
package pool

interface ObjectPool<T : Any> {
    fun release(instance: T): Boolean
    fun acquire(): T?
}
