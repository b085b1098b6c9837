// Stand-ins for ktor-io's internal packet types (Input, Output, BytePacketBuilder and the packet copy limit; ktor-io
// serves them only as Kotlin-internal API), under the names io/bytes uses, with only the members it calls.
package streams

import io.bytes.BufferChunk

/** The write side of an output: its current head chunk. */
interface ChunkWriter {
    fun flushHead()
    fun obtainHead(capacity: Int): BufferChunk
}

/** A chain of chunks read from the head. */
interface ChunkInput {
    fun hasRemaining(): Boolean
    fun nextHead(current: BufferChunk): BufferChunk?
    fun prepareRead(minSize: Int): BufferChunk?
    fun compactAfterRead(current: BufferChunk)
    fun updateHeadPosition(position: Int)
    fun releaseChunk(chunk: BufferChunk)
}

/** A chain of chunks written at the tail. */
interface ChunkOutput {
    /** Copies a small chunk into the tail; false when it does not fit. */
    fun tryAppend(chunk: BufferChunk): Boolean
    fun appendChunk(chunk: BufferChunk)
}

/** Builds a packet; its chunks can be handed over whole. */
interface PacketBuilder {
    fun size(): Int
    fun detachHead(): BufferChunk?
    fun onHeadDetached()
}

object PacketSizes {
    /** Packets up to this many bytes are copied into the receiving output instead of being linked to it. */
    fun maxCopySize(): Int = 200
}
