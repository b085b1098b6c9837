/*
 * Pairs a badge type with an optional byte count; sorting follows the type's order and ignores the
 * count.
 */
package viewmodel

data class Badge(val type: BadgeType, val countOfBytes: Int? = null) : Comparable<Badge> {
    override fun compareTo(other: Badge): Int {
        return when {
            other.type.order > this.type.order -> -1
            other.type.order < this.type.order -> 1
            else -> 0
        }
    }
}
