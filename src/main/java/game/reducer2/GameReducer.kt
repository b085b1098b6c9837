/*
 * Declares one reduce overload per game mechanic action type. Each takes the current GameState and
 * returns the next one. Kotlin picks the overload from the static type of the action at the call
 * site, so a caller must hold the concrete action type to reach the matching overload.
 */
package game.reducer2

import game.state.GameState
import game.mechanics.ContinueGameMechanicAction
import game.mechanics.ErrorAction
import game.mechanics.FinishGameMechanicAction
import game.mechanics.FinishingGameMechanicAction
import game.mechanics.RestartGameMechanicAction
import game.mechanics.StartGameMechanicAction
import game.mechanics.StartNewGameMechanicAction

interface GameReducer {


    // # Game Mechanic Reducer

    fun reduce(state: GameState, action: ContinueGameMechanicAction): GameState
    /**
     * An error is reduced like any mechanic action and must still yield a state.
     */
    fun reduce(state: GameState, action: ErrorAction): GameState
    fun reduce(state: GameState, action: RestartGameMechanicAction): GameState

    fun reduce(state: GameState, action: StartGameMechanicAction): GameState
    fun reduce(state: GameState, action: FinishGameMechanicAction): GameState
    fun reduce(state: GameState, action: StartNewGameMechanicAction): GameState
    fun reduce(state: GameState, action: FinishingGameMechanicAction): GameState

}
