/*
 * Contract for checking a scene's timers, with a message for diagnostics.
 */
package scenes

import timing.TimerTag

interface SceneValidationInteractor {
    fun validateTimers(timers: List<TimerTag>, debugMessage: String)
}
