package app.redux

import game.state.GameState


/**
 * Creates a middleware implemented with a function.
 *
 * You can think of it as an easy to use version of `Middleware.intercept` interface method.
 */
fun <S> createMiddleware(
    dispatch: StoreCreator<Store<S>, (Action) -> Unit, Action, Unit>,
): Middleware<S> {
    // accepts is not overridden, so this middleware accepts every action.
    return object : Middleware<S> {
        override fun intercept(store: Store<S>, next: (Action) -> Unit, action: Action) {
            // Arguments go to the function in intercept's order: store, next, action.
            dispatch(store, next, action)
        }
    }
}

/**
 * Creates a game middleware that intercepts only actions of type [A], handed to [interceptor] already cast;
 * every other action passes it by.
 */
inline fun <reified A : Action> createMiddleware(
    noinline interceptor: (action: A, next: (Action) -> Unit, store: Store<GameState>) -> Unit,
): Middleware<GameState> = object : Middleware<GameState> {
    override fun accepts(action: Action): Boolean = action is A

    override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
        interceptor(action as A, next, store)
    }
}
