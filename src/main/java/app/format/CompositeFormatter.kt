/*
 * Wraps a list of formatters as one Formatter for the same input type.
 */
package app.format

class CompositeFormatter<in T>(private val formatters: List<Formatter<T>>) : Formatter<T>
