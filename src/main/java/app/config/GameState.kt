package app.config

import kotlinx.serialization.Serializable

/**
 * The game's lifecycle: CREATING until the table is built, CREATED while it runs, FINISHING once an end
 * is announced and FINISHED at the end. The store's state object is game.state.GameState.
 */
@Serializable
enum class GameState {
    CREATING,
    CREATED,
    FINISHING,
    FINISHED,
}

/**
 * The lifecycle under the name the reducers use.
 */
typealias GameStatus = GameState
