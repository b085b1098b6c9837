/*
 * Client action carrying a single open flag for the last bribe switch.
 */
package app.state.actions

data class SwitchLastBribeAction(val open: Boolean) : ClientAction()
