/*
 * Pairs a priority number with an optional result value.
 */
package game.branch

data class ResultValue<R : Any>(val priority: Int, val result: R?)
