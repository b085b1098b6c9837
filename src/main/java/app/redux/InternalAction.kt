/*
 * Built-in store actions whose toString gives INIT or REPLACE, which actionName then returns.
 */
package app.redux

sealed class InternalAction : Action {
    data object InitAction : InternalAction() {
        override fun toString(): String {
            return "INIT"
        }
    }

    data object ReplaceAction : InternalAction() {
        override fun toString(): String {
            return "REPLACE"
        }
    }
}
