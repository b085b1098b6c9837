package app.redux

/**
 * Anything dispatched to a [Store]. Reducers and middlewares tell actions apart by type.
 */
interface Action
