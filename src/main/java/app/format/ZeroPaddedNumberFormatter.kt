/*
 * Formatter holding a function that gets an Int from the input, and a digit count checked when the
 * object is built.
 */
package app.format

/**
 * Renders an [Int] with zero padding.
 */
class ZeroPaddedNumberFormatter<in T>(
	private val number: (T) -> Int,
	private val zeroPadding: Int
) : Formatter<T> {
	/**
	 * For example, zeroPadding 10 fails the second check and throws IllegalArgumentException.
	 */
	init {
		require(zeroPadding >= 0) { "The minimum number of digits ($zeroPadding) is negative" }
		require(zeroPadding <= 9) { "The minimum number of digits ($zeroPadding) exceeds the length of an Int" }
	}
}
