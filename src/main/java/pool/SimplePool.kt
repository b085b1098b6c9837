/*
 * Fixed-capacity LIFO pool backed by an array whose first size slots hold idle instances, so
 * acquire returns the most recently released one.
 */
package pool

open class SimplePool<T : Any>(maxPoolSize: Int) : ObjectPool<T> {

    @Suppress("UNCHECKED_CAST")
    val pool: Array<T?> = run {
        // Checked at construction, so a size of zero or less throws there.
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        arrayOfNulls<Any>(maxPoolSize) as Array<T?>
    }
    var size = 0

    fun isInPool(instance: T): Boolean {
        for (i in 0 until size) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }

    override fun release(instance: T): Boolean {
        if (isInPool(instance)) {
            error("Already in the pool!")
        }

        // With capacity 2 holding a and b, releasing c returns false and c is not kept.
        return if (size < pool.size) {
            pool[size++] = instance
            true
        } else {
            false
        }
    }

    override fun acquire(): T? {
        return if (size > 0) {
            val i = --size
            pool[i].also { pool[i] = null }
        } else null
    }
}
