/*
 * Contract for rules that carry a result, a validity flag and a priority, and sort among
 * themselves.
 */
package app.game2

interface Rule<R> : Comparable<Rule<R>> {
    val result: R
    val isValid: Boolean
    val priority: Int
}
