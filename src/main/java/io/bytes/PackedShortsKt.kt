package io.bytes

// Packs two 16-bit values into one Int, the first one in the high half.
internal fun pack(characters: Short, bytes: Short): Int {
    // The masks stop sign extension. Without them, a negative low short would OR ones into the
    // high half. Example: pack(1, 2) = 0x00010002.
    val c = characters.toInt() and 0xFFFF
    val b = bytes.toInt() and 0xFFFF
    return (c shl 16) or b
}

internal val Int.highShort get() = highShortOf()

internal val Int.lowShort get() = lowShortOf()

internal fun Int.lowShortOf() = (this and 0xFFFF).toShort()

internal fun Int.highShortOf() = ushr(16).toShort()
