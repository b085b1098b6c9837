/*
 * Declares a nullable tag; the companion extensions read a v-prefixed version from the part of a
 * string before its first colon.
 */
package game.reason

interface VersionedTag {
    val tag: String?

    companion object {
        // For "v2:abc" this yields "v2", while "abc" and "2:v1" yield null; isVersionMatch then
        // compares that result to the given version.
        fun String.extractVersion(): String? = split(":").first().takeIf { it.startsWith("v") }
        fun String.isVersionMatch(version: String): Boolean = extractVersion() == version
    }
}
