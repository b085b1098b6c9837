/*
 * Pairs the buffer decision, add, with an optional reason of joined labels.
 */
package app.buffer2

data class BufferResult(val add: Boolean, val reason: String? = null)
