package game.mechanics

import game.reason.traits.BufferableAction

/**
 * Sealed: all subclasses must sit in this package and module.
 */
sealed class MechanicAction : BufferableAction {
    abstract val aid: String?
}
