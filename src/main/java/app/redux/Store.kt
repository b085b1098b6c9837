package app.redux

import kotlinx.coroutines.flow.Flow

/**
 * State is read through getState or stateFlow; actions are sent through dispatcher().
 */
interface Store<State> {
    /**
     * Actual state of the store.
     */
    fun getState(): State

    /**
     * Flow of [State]s.
     */
    fun stateFlow(): Flow<State>

    /**
     * Dispatcher of the store.
     */
    fun dispatcher(): (Action) -> Unit

    /**
     * Register a listener to actions.
     */
    fun addOnActionListener(listener: (Action) -> Unit)
}
