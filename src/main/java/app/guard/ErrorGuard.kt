package app.guard

import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps a failing component from failing again: after [handleThrowable] has caught a throwable for
 * an object (or class), [isCrashing] / [isObjectCrashing] report it, and callers skip their work.
 */
object ErrorGuard {
    private val crashing: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    fun isCrashing(clazz: Class<*>): Boolean = clazz in crashing

    fun isObjectCrashing(obj: Any): Boolean = obj in crashing || obj.javaClass in crashing

    fun handleThrowable(throwable: Throwable, obj: Any) {
        crashing.add(obj)
    }
}
