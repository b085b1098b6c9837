/*
 * Wraps a Message as a mechanic action and action marker, with aid defaulting to null.
 */
package game.mechanics

import app.message.Message
import game.action.ActionMarker

data class MessageMechanicAction(val message: Message, override val aid: String? = null) : MechanicAction(), ActionMarker
