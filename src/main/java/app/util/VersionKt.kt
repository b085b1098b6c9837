/*
 * Reads the second dot-separated part as an int, so "1.12.3" gives 12 and a non-number there gives
 * 0.
 */
package app.util

fun String.minorVersion(): Int {
    return split(".")[1].toIntOrNull() ?: 0
}
