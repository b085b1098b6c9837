/*
 * Keeps the text before the first parenthesis, so "run(a)" becomes "run"; text without one stays
 * whole.
 */
package app.util

fun String.stripParams() = this
    .split("(")
    .firstOrNull() ?: this
