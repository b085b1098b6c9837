/*
 * Timer tag tying a reset timer to its message; equality follows that message.
 */
package app.game.middleware

import timing.TimerTag
import app.message.Message
import scenes.Skippable

data class ResetMessageTimerTag(val message: Message) : TimerTag, Skippable
