package comparison

/**
 * Natural-order comparison of two values of one comparable type, for comparators that delegate to it.
 */
object NumberComparison {

    fun <T : Comparable<T>> compare(a: T, b: T): Int = a.compareTo(b)
}
