/*
 * Lookups between enums and maps: enumKey finds the first key mapped to a value, getOrThrow throws
 * a supplied exception, and getOrNull returns null instead.
 */
package app.util

fun <T : Enum<T>> T.enumKey(mapping: Map<String, T>) = mapping.entries.firstOrNull { it.value == this }?.key
    ?: throw IllegalArgumentException("can't find key $this, in mapping $mapping")


// Helper function to map keys or throw errors
fun <K, T> K.getOrThrow(
    mapping: Map<K, T>,
    exceptionProvider: (K) -> Exception = { IllegalArgumentException("Unknown value $this for enum mapping $mapping") }
): T {
    // A key mapped to null also throws.
    return mapping[this] ?: throw exceptionProvider(this)
}

fun <K, T> K.getOrNull(mapping: Map<K, T>): T? =
    try {
        getOrThrow(mapping)
    } catch (_: Throwable) {
        null
    }
