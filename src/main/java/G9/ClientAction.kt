/*
 * Sealed base for actions arriving from clients, each naming its player and bot origin.
 */
package G9

import app.redux.Action

sealed class ClientAction : Action {
    abstract val playerId: String
    abstract val fromBot: Boolean
}
