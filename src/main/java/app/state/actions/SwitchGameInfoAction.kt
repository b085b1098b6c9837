/*
 * Client action carrying a single open flag for the game info switch.
 */
package app.state.actions

data class SwitchGameInfoAction(val open: Boolean) : ClientAction()
