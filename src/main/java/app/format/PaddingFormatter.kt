/*
 * Wraps another formatter of the same input type with an Int padding.
 */
package app.format

class PaddingFormatter<in T>(
	private val formatter: Formatter<T>,
	private val padding: Int
) : Formatter<T>
