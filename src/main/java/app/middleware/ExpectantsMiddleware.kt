/*
 * Compares CardAction subtypes with the expectants held in client state. Adding an id that already
 * exists is logged, and so is discarding or passing with an id that is missing. Nothing is blocked
 * or changed, because every action is forwarded afterwards.
 */
package app.middleware

import logging.Logger2
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.state.GameState
import app.state.actions.CardAction
import app.state.actions.DiscardCardAction
import app.state.actions.ExpectantEvent
import app.state.actions.PassAction
import game.client.util.requireClientState

internal fun createExpectantsMiddleware(logger: Logger2) =
    object : Middleware<GameState> {
        override fun accepts(action: Action) = action is CardAction

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            action as CardAction
            val expectants = store.state.requireClientState().expectants

            // The when only chooses what to log, and next runs after every branch.
            when (action) {
                is ExpectantEvent -> {
                    // Only ids are compared, so an expectant with the same id but different fields
                    // still counts as already present.
                    if (expectants.any { it.id == action.expectant.id }) {
                        logger.d(
                            message = "CheckExpectantsMiddleware: Expectant already exists, can't add it: $expectants, $action"
                        )
                    }
                }

                is DiscardCardAction -> {
                    // none is true on an empty list, so when there are no expectants every discard
                    // is logged.
                    if (expectants.none { it.id == action.expectantId }) {
                        logger.d(
                            message = "CheckExpectantsMiddleware: Expectant is not exists, can't finish it: $expectants, $action"
                        )
                    }
                }

                is PassAction -> {
                    // This is the same lookup as for discards, keyed by the expectant id that the
                    // pass refers to.
                    if (expectants.none { it.id == action.expectantId }) {
                        logger.d(
                            message = "CheckExpectantsMiddleware: Expectant  is not exists, " +
                                "can't complete stage: $expectants, $action"
                        )
                    }
                }
            }
            // CardAction types with no branch above are forwarded without any check.
            next(action)
        }
    }
