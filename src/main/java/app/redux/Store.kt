package app.redux

import kotlinx.coroutines.flow.Flow

/**
 * State is read through state or stateFlow; actions are sent through dispatcher (also named dispatch).
 */
interface Store<State> {
    /**
     * Actual state of the store.
     */
    val state: State

    /**
     * Flow of [State]s.
     */
    val stateFlow: Flow<State>

    /**
     * Dispatcher of the store. Enhancers replace it with a function that wraps the one they read.
     */
    var dispatcher: (Action) -> Unit

    /**
     * The current dispatcher.
     */
    val dispatch: (Action) -> Unit
        get() = dispatcher

    /**
     * Routes every action dispatched from now on to [listener]; a listener passes actions on by calling the
     * dispatcher it read before it was added.
     */
    fun addListener(listener: (Action) -> Unit)
}
