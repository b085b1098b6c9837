/*
 * Returns a new list of the same size and order in which each recognised message type is copied
 * with isShowing set to false. The input list itself is not modified.
 */
package client.reducer

import app.message.ActionMessage
import app.message.EventMessage
import app.message.Message
import app.message.PreviousRoundPointsMessage
import app.message.WhoShuffleCardsMessage
import app.message.chat.PhraseMessage
import app.message.chat.StickerMessage
import app.message.chat.TextMessage
import app.message.combination.CombinationMessage
import app.message.combination.WinnerCombinationsMessage
import app.validation.ValidationMessage
import logging.Logger2

internal fun List<Message>.resetShownFlags(gameLogger: Logger2): List<Message> {
    // Presized to the input size because exactly one message is added per input message.
    val newMessages = ArrayList<Message>(size)

    for (msg in this) {
        // Each type gets its own branch because copy is called on the concrete class. A type
        // missing here falls through to else and keeps its current isShowing value.
        when (val message = msg) {
            is WhoShuffleCardsMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is TextMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is PhraseMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is StickerMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is PreviousRoundPointsMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is CombinationMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is WinnerCombinationsMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is ActionMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is ValidationMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            is EventMessage -> {
                newMessages += message.copy(isShowing = false)
            }
            else -> {
                // Unsupported messages are logged at debug level and kept unchanged, so no entry
                // is lost.
                gameLogger.d(message = "updateMessagesAsNotShown: Can't support this message $message")
                newMessages += message
            }
        }
    }
    return newMessages
}
