package app.state.actions

/**
 * The answer to the combinations offer: a bot's answer (or an accept) takes every pending combination.
 */
data class NoneAction(val isFromBot: Boolean) : ClientAction()
