/*
 * Sealed base for bufferable mechanic actions, each carrying an optional aid; subclasses must
 * share this package and module.
 */
package game.mechanics

import app.buffer.BufferableAction

sealed class MechanicAction : BufferableAction {
    abstract val aid: String?
}
