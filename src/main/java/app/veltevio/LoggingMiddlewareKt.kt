/*
 * Logs each dispatched action at debug level under the given tag, except UnloggedAction ones, and
 * always passes the action on unchanged.
 */
package app.veltevio

import app.redux.Middleware
import app.redux.createMiddleware
import game.state.GameState
import logging.Logger2

fun createLoggingMiddleware(tag: String?, logger: Logger2): Middleware<GameState> =
    createMiddleware<GameState> { _, next, action ->
        if (action !is UnloggedAction) {
            logger.debug(tag, "* DISPATCHED: $action", action)
        }
        next(action)
    }
