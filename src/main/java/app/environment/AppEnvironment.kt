package app.environment

/**
 * The environment the host runs in, set by the host's setEnvironment call.
 */
object AppEnvironment {
    var mode: EnvironmentMode = EnvironmentMode.DEVELOPMENT
        private set

    fun setMode(mode: EnvironmentMode) {
        this.mode = mode
    }
}
