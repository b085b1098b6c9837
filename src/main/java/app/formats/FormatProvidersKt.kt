package app.formats

import java.util.ServiceLoader

/**
 * Loaded once when this file's class initialises; toList() instantiates every provider at that
 * point.
 */
val providers: List<FormatProvider> = ServiceLoader.load(
    FormatProvider::class.java,
    FormatProvider::class.java.classLoader)
    .toList()
