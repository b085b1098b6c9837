/*
 * Client action carrying a single open flag for the chat switch.
 */
package app.state.actions

data class SwitchChatAction(val open: Boolean) : ClientAction()
