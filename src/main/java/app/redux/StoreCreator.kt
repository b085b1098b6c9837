package app.redux

/**
 * A function of three arguments: builds a store from (reducer, preloaded state, enhancer), and in
 * createMiddleware intercepts (store, next, action).
 */
fun interface StoreCreator<in P1, in P2, in P3, out R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
