package app.redux

import function.StoreCreator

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
