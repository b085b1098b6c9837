package debug

/**
 * Build flags. This is a release build, so faults that only debug builds rethrow are logged and passed.
 */
object DebugFlags {
    const val isDebug: Boolean = false

    fun isDebugBuild(): Boolean = isDebug
}
