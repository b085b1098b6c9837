package game.action

/**
 * Marks an action that may still pass while the game is FINISHING.
 */
interface ActionFlagged {
    fun isAllowedWhenFinishing(): Boolean = true
}
