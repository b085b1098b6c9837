package app.lornetor

import timing.TimerTag
import scenes.Skippable

/**
 * A single shared tag, so the filterIsInstance checks track at most one finish-check timer. It
 * always reports itself skippable.
 */
data object GameIsNotFinishedTimerTag : TimerTag, Skippable {
    override fun isSkipped(): Boolean = true
}
