/*
 * Client action reporting a passed tutorial, with a flag for skipping.
 */
package app.state.actions

data class TutorialPassedAction(val skipped: Boolean) : ClientAction()
