package app.game.middleware

import queue.QueueTag
import app.message.Message
import scenes.Skippable

/**
 * Data class equality makes a freshly built tag equal to the queued one for the same message.
 */
data class ResetMessageTimerTag(val message: Message) : QueueTag, Skippable
