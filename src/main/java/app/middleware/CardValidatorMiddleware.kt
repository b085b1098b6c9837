/*
 * Checks the card in each CombinationAction for the first source player against the current game
 * before the action goes further down the chain. If there is an invalid reason code, an info
 * message is dispatched instead and the original action is dropped, so only valid combinations
 * reach next.
 */
package app.middleware

import logging.Logger2
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.state.GameState
import app.state.actions.CombinationAction
import app.state.actions.InfoMessageAction
import game.client.util.firstOfSource
import game.flow2.CardValidator
import game.messages.MessageFactory

internal fun createCardValidatorMiddleware(
    putCardValidatorInteractor: CardValidator,
    messageFactory: MessageFactory,
    logger: Logger2
) = object : Middleware<GameState> {
    override fun accepts(action: Action) = action is CombinationAction

    override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
        // This cast cannot fail, because accepts admits only CombinationAction.
        action as CombinationAction

        val gameState = store.state
        val player = gameState.game.firstOfSource()

        val invalidReasonCode =
            putCardValidatorInteractor.validate(action.payload.card, player, gameState.game)

        if (invalidReasonCode != null) {
            val message = messageFactory.createValidationMessage(invalidReasonCode)
            store.dispatch(
                InfoMessageAction(message)
            )
        } else {
            next(action)
        }
    }
}
