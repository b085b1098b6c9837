package app.dto5

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Throws the [MissingFieldException] of the hand-written serializers: it names every element whose
 * bit is set in [goldenMask] (the required elements) and clear in [seenMask] (the elements read).
 */
@OptIn(ExperimentalSerializationApi::class)
fun throwMissingFieldException(seenMask: Int, goldenMask: Int, descriptor: SerialDescriptor): Nothing {
    val missing = (0 until descriptor.elementsCount)
        .filter { (goldenMask shr it) and 1 == 1 && (seenMask shr it) and 1 == 0 }
        .map { descriptor.getElementName(it) }
    throw MissingFieldException(missing, descriptor.serialName)
}
