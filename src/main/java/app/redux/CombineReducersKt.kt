package app.redux

/**
 * Combine multiple reducers into a single one, while reducing only on a single state.
 */
fun <State> combineReducers(vararg reducers: Reducer<State>): Reducer<State> {
    return object : Reducer<State> {
        override fun reduce(state: State, action: Action): State {
            // Reducers run in argument order, each getting the previous result; if none handle the
            // action, state is returned unchanged.
            return reducers.filter { it.handles(action) }
                    .fold(state) { acc, reducer ->
                        reducer.reduce(acc, action)
                    }
        }
    }
}
