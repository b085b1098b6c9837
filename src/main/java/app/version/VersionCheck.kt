package app.version

import app.util.minorVersion

object VersionCheck {

    fun isEnabled(): Boolean {
        return false
    }

    // The property form the combination points (app.model.Combinable) read.
    @get:JvmName("isEnabledValue")
    val isEnabled: Boolean get() = isEnabled()

    /**
     * Strictly greater: a minor version of exactly 5 returns false.
     */
    fun isVersionAboveFive(version: String): Boolean {
        return version.minorVersion() > 5
    }
}
