/*
 * Formatter whose string is computed from each input by a function.
 */
package app.format

class StringFunctionFormatter<in T>(private val string: (T) -> String) : Formatter<T>
