/*
 * Toggleable holder of a GameStore, exposing its current state and state flow.
 */
package app.game.store

import game.state.GameState
import common.EnableToggle
import kotlinx.coroutines.flow.Flow

interface GameStateStore : EnableToggle {

    val stateFlow: Flow<GameState>

    val state: GameState

    val gameStore: GameStore

}
