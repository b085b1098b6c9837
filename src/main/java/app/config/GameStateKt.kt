/*
 * Shorthand extension properties, each true only for one particular GameState constant.
 */
package app.config

val GameState.isCreating: Boolean
    get() = this == GameState.CREATING

val GameState.isCreated: Boolean
    get() = this == GameState.CREATED

val GameState.isFinished: Boolean
    get() = this == GameState.FINISHED

val GameState.isFinishing: Boolean
    get() = this == GameState.FINISHING
