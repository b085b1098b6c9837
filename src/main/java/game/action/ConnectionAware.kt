package game.action

/**
 * Marks an action that may still pass once the game is FINISHED.
 */
interface ConnectionAware {
    fun isAllowedWhenFinished(): Boolean = true
}
