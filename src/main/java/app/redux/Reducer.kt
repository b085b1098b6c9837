/*
 * A reducer handles every action unless handles is overridden to narrow them.
 */
package app.redux

interface Reducer<S> {
    fun reduce(state: S, action: Action): S

    fun handles(action: Action): Boolean = true
}
