/*
 * Formatter that pulls an Int from each input, with a zero-padding width and an optional
 * exceeded-width setting.
 */
package app.format

class NumberFormatter<in T>(
	private val number: (T) -> Int,
	private val zeroPadding: Int,
	private val outputPlusOnExceededWidth: Int?
) : Formatter<T> {
	/**
	 * Widths outside 0..9 throw IllegalArgumentException when the object is built.
	 */
	init {
		require(zeroPadding >= 0) { "The minimum number of digits ($zeroPadding) is negative" }
		require(zeroPadding <= 9) { "The minimum number of digits ($zeroPadding) exceeds the length of an Int" }
	}
}
