/*
 * Logs a PutCardMechanicAction whose card already appears in a bribe of the active round, then
 * forwards the action unchanged.
 */
package app.lornetor

import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.state.GameState
import logging.Logger
import game.mechanics.PutCardMechanicAction

fun createDuplicateCardMiddleware(
    logger: Logger
) = object : Middleware<GameState> {

    override fun accepts(action: Action) = action is PutCardMechanicAction

    override fun intercept(
        store: Store<GameState>, next: (Action) -> Unit, action: Action
    ) {

        val putCard = action as PutCardMechanicAction
        val state = store.state
        if (state.isActive) {

            // Keeps every bribe whose cards contain the put card, so the log lists all matching
            // bribes. When the state is inactive, no check runs.
            val allCards = state.round.bribes
                .filter {
                    it.cards.map { it.card }
                        .contains(putCard.card)
                }
            if (allCards.isNotEmpty()) {

                logger.d(
                    "Validation",
                    "Card already exists in previous bribes, card = ${putCard.card}, bribes = $allCards"
                )
            }
        }

        next(putCard)
    }
}
