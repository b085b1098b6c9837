/*
 * Wraps a formatter with a predicate on the input and a sign flag.
 */
package app.format

class SignFormatter<in T>(
	private val formatter: Formatter<T>,
	private val allSubFormatsNegative: (T) -> Boolean,
	private val alwaysOutputSign: Boolean
) : Formatter<T>
