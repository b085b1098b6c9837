/*
 * Client action carrying a single message, which may be null.
 */
package app.state.actions

import app.message.Message

data class InfoMessageAction(val message: Message?) : ClientAction()
