package app.game.store

import app.game.state.GameState
import app.toggle.EnableToggle
import kotlinx.coroutines.flow.Flow

/**
 * Read access to game state, backed by a single GameStore.
 */
interface GameStateStore : EnableToggle {

    val stateFlow: Flow<GameState>

    val state: GameState

    val gameStore: GameStore

}
