/*
 * Reports whether a chunk's refCount is exactly one.
 */
package io.bytes

internal val BufferChunk.isOne get() = refCount == 1
