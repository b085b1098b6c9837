package app.version

import app.util.minorVersion

object VersionCheck {

    fun isEnabled(): Boolean {
        return false
    }

    /**
     * Strictly greater: a minor version of exactly 5 returns false.
     */
    fun isVersionAboveFive(version: String): Boolean {
        return version.minorVersion() > 5
    }
}
