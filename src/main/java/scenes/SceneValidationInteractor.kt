package scenes

import timer.Timer

interface SceneValidationInteractor {
    /**
     * Reports timers still active; debugMessage identifies the call site.
     */
    fun validateTimers(timers: List<Timer>, debugMessage: String)
}
