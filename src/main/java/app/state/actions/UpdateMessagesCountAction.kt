/*
 * Payload-free singleton client action; its toString override returns the bare object name.
 */
package app.state.actions

data object UpdateMessagesCountAction: ClientAction() {
    override fun toString(): String {
        return "UpdateMessagesCountAction"
    }
}
