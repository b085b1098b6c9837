package app.state.actions

import app.message.Message

/**
 * A chat message to add to the client's list.
 */
data class ClientMessageEvent(val message: Message) : ClientAction()
