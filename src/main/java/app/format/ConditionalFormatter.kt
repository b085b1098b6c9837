/*
 * Holds formatters, each paired with a predicate on the input value.
 */
package app.format

class ConditionalFormatter<T>(private val formatters: List<Pair<(T) -> Boolean, Formatter<T>>>) : Formatter<T>
