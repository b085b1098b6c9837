package app.util

/**
 * The predicate runs on every element; it does not stop at the first match.
 */
fun <E> Collection<E>.indexOfFirstOrNull(predicate: (E) -> Boolean) =
    mapIndexedNotNull { index, child -> index.takeIf { predicate(child) } }.firstOrNull()


/**
 * Throws NoSuchElementException when nothing matches.
 */
fun <E> Collection<E>.indexOfFirst(predicate: (E) -> Boolean): Int =
    mapIndexedNotNull { index, child -> index.takeIf { predicate(child) } }.first()

fun <E> List<E>.nextOrFirst(index: Int) = this[(index + 1).takeIf { it <= lastIndex } ?: 0]

/**
 * Wraps to index 0 after the last element, and throws when nothing matches.
 */
fun <E> List<E>.nextMatchOrFirst(predicate: (E) -> Boolean) = this[(indexOfFirst(predicate) + 1).takeIf { it <= lastIndex } ?: 0]

fun <E> List<E>.nextOrNull(index: Int): E? {
    return this[(index + 1).takeIf { it <= lastIndex } ?: return null]
}

fun <E> List<E>.previousMatchOrLast(predicate: (E) -> Boolean) = this[(indexOfFirst(predicate) - 1).takeIf { it >= 0 } ?: lastIndex]


/**
 * Returns a list that starts from the given item and cycles through the remaining items.
 *
 * @receiver The original list.
 * @param item The item to start from.
 * @return A new list starting from the given item and cycling through the remaining items.
 */
fun <T> List<T>.cycleFromItem(item: T): List<T> = cycleFrom(indexOf(item))

/**
 * Returns a list that cycles through the original list starting from a specific index.
 *
 * @receiver The original list.
 * @param position The index to start from.
 * @return A new list cycling through the items, starting from the given index.
 */
fun <T> List<T>.cycleFrom(position: Int): List<T> {
    val result = mutableListOf<T>()
    // Throws for an index outside the list, including -1 from cycleFromItem when the item is
    // absent.
    var currentItem = get(position)
    var currentIndex = position

    repeat(size) {
        result.add(currentItem)
        // The position advances by index on each step, so duplicates keep their place: [a, b,
        // a] from 1 gives [b, a, a].
        currentItem = nextOrFirst(currentIndex)
        currentIndex = (currentIndex + 1).takeIf { it <= lastIndex } ?: 0
    }

    return result
}


fun <E> Collection<E>.replaceFirstMatch(newValue: E, predicate: (E) -> Boolean) = toMutableList().also {
    it[indexOfFirst(predicate)] = newValue
}

fun <E> Array<E>.withLastReplaced(newValue: E): Array<E> = copyOf().also { array ->
    array[array.lastIndex] = newValue
}

inline fun <E> Collection<E>.mergeWith(
    newValues: List<E>,
    crossinline equals: (e1: E, e2: E) -> Boolean
): List<E> =
    toMutableList().apply {
        newValues.forEach {
            // The search covers the growing list, so a later new value can replace one added
            // earlier in the same call.
            val index = indexOfFirstOrNull { existing -> equals(it, existing) }
            if (index == null)
                add(it)
            else
                set(index, it)
        }
    }


inline fun <E> MutableList<E>.replaceFirstMatchInPlace(newValue: E, crossinline predicate: (E) -> Boolean) {
    set(indexOfFirst { predicate(it) }, newValue)
}
