package toggle

/**
 * An output that can be switched on and off; while off it drops what it is given.
 */
interface EnableToggle {
    fun isEnabled(): Boolean

    fun setEnabled(enabled: Boolean)
}
