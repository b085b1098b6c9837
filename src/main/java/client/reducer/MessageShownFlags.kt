package client.reducer

import app.message.ActionMessage
import app.message.CardMessage
import app.message.InfoMessage
import app.message.Message
import app.message.ScoreMessage
import app.message.WhoShuffleCardsMessage
import app.validation.ValidationMessage
import progress.GameMessage
import progress.RoundMessage
import bidding.BidMessage
import bidding.ChoiceMessage
import bidding.TrumpMessage
import logging.Logger2

/**
 * Returns a new list in the same order with isShowing cleared on each known type; the receiver is
 * not modified.
 */
internal fun List<Message>.resetShownFlags(gameLogger: Logger2): List<Message> {
    // Presized because the result always has exactly one entry per input message.
    val newMessages = ArrayList<Message>(size)

    for (msg in this) {
        // copy is called on each concrete type, so a new message type needs its own branch here.
        when (val message = msg) {
            is WhoShuffleCardsMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is BidMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is ChoiceMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is GameMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is RoundMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is CardMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is TrumpMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is ActionMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is ValidationMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is ScoreMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is InfoMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            else -> {
                // Unknown types are logged and kept unchanged, so they may remain flagged as
                // showing.
                gameLogger.d(message = "updateMessagesAsNotShown: Can't support this message $message")
                newMessages += message
            }
        }
    }
    return newMessages
}
