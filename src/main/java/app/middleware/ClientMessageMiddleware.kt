/*
 * Handles IgnoreAction, and only in an earn-point scene, by validating the ignored card for the
 * first source player and dispatching an info message with the reason when the card is invalid.
 * Unlike the combination check, it calls next in every branch, so it only adds feedback and never
 * blocks the action.
 */
package app.middleware

import logging.Logger2
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.state.GameState
import app.state.actions.IgnoreAction
import app.state.actions.InfoMessageAction
import game.client.util.firstOfSource
import game.flow2.CardValidator
import game.messages.MessageFactory
import game.scene.isEarnPointScene

internal fun createClientMessageMiddleware(
    putCardValidatorInteractor: CardValidator,
    messageFactory: MessageFactory,
    logger: Logger2
) = object : Middleware<GameState> {
    override fun accepts(action: Action) = action is IgnoreAction

    override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
        action as IgnoreAction

        val gameState = store.state

        if (gameState.game.sceneInfo.sceneId.isEarnPointScene) {
            val player = gameState.game.firstOfSource()
            val invalidReasonCode =
                putCardValidatorInteractor.validate(action.card, player, gameState.game)

            if (invalidReasonCode != null) {
                val message = messageFactory.createValidationMessage(invalidReasonCode)
                store.dispatch(
                    InfoMessageAction(message)
                )
            } else {
                // A valid card gets no message, and the debug log marks the case for checking.
                logger.d(
                    message = "clientShowDisabledCardMessageMiddleware: card is valid, please check"
                )
            }
        }

        next(action)
    }
}
