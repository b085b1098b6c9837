package common

/**
 * Something that holds running work or state and can drop it all at once.
 */
interface EnableToggle {
    fun clear()
}
