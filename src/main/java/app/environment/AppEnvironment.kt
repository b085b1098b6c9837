package app.environment

/**
 * The environment the host runs in, set by the host's setEnvironment call.
 */
object AppEnvironment {
    @Volatile
    private var current: EnvironmentMode = EnvironmentMode.DEVELOPMENT

    val mode: EnvironmentMode
        get() = current

    fun setMode(mode: EnvironmentMode) {
        current = mode
    }
}
