/*
 * Base for a mutable set of map entries. Its final contains and remove return false for elements
 * that are not map entries at runtime, and otherwise delegate to hasEntry and removeEntry.
 */
package app.collect

internal abstract class AbstractEntrySet<E: Map.Entry<out K, out V>, K, V>: AbstractMutableSet<E>() {
    abstract fun hasEntry(entry: Map.Entry<K, V>): Boolean
    fun containsEntry(element: E): Boolean = hasEntry(element)

    final override operator fun contains(element: E): Boolean {
        return if (element !is Map.Entry<*, *>) false else containsEntry(element)
    }

    @Suppress("UNCHECKED_CAST")
    open fun removeEntry(entry: Map.Entry<*, *>): Boolean {
        // Unchecked cast, so that removal can fall back to the inherited set removal.
        return super.remove(entry as E)
    }

    final override fun remove(element: E): Boolean {
        return if (element !is Map.Entry<*, *>) false else removeEntry(element)
    }
}
