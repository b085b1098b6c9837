/*
 * A middleware sees every action unless accepts is overridden to filter.
 */
package app.redux

interface Middleware<S> {
    fun intercept(store: Store<S>, next: (Action) -> Unit, action: Action)
    fun accepts(action: Action) = true
}
