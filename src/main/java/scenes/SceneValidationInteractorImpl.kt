/*
 * Logs the timers left after dropping Skippable ones that report themselves skipped; nothing is
 * logged when none remain, and nothing is thrown.
 */
package scenes

import logging.Logger
import timing.TimerTag

class SceneValidationInteractorImpl(private val logger: Logger) : SceneValidationInteractor {
    override fun validateTimers(timers: List<TimerTag>, debugMessage: String) {
        val allTimers = timers.filter { timer -> !(timer is Skippable && timer.isSkipped()) }
        if (allTimers.isNotEmpty()) {
            logger.d(
                tag = "Validation",
                message = "SceneValidationInteractorImpl: $debugMessage, $allTimers"
            )
        }
    }
}
