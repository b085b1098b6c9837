/*
 * Holds the build version string and a getter returning it.
 */
package app.version

object BuildInfo {
    @JvmField
    val VERSION: String = "1.8.270"

    fun getVersion(): String {
        return VERSION
    }
}
