package randomness

/** Source of the shuffles of card decks. */
interface RandomSource {
    /** A new list with the elements of [list] in random order. */
    fun <T> shuffle(list: List<T>): List<T>
}
