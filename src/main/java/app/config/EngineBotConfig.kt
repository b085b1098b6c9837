/*
 * Bot behaviour settings with defaults; only the exit game count starts unset.
 */
package app.config

data class EngineBotConfig(
    val botExitsWhenNGameNumberIsFinished: Int? = null,
    val autoStepLastCard: Boolean = true,
    val simulateBotThinkingDelay: Boolean = true,
    val isDelayForBot: Boolean = true,
)
