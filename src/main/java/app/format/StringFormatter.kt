/*
 * Formatter holding one fixed string, the same for every input value.
 */
package app.format

class StringFormatter<in T>(private val string: String) : Formatter<T>
