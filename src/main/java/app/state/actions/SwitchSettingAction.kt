/*
 * Client action carrying a single open flag for the setting switch.
 */
package app.state.actions

data class SwitchSettingAction(val open: Boolean) : ClientAction()
