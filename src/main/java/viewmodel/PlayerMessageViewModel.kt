/*
 * Wraps one Message for display as a player message.
 */
package viewmodel

import app.message.Message

data class PlayerMessageViewModel(
    val message: Message
)
