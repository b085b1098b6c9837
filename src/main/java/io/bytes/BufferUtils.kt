/*
 * Helpers that move BufferChunk objects between chunk writers, inputs, outputs and packet
 * builders. obtainChunk flushes the current head before getting a new one. releaseHead either has
 * the output take a small single-chunk packet or appends the whole chain. compactOrRelease decides
 * after a read whether to compact, move the head position or release the chunk.
 */
package io.bytes

import streams.ChunkInput
import streams.ChunkOutput
import streams.ChunkWriter
import streams.PacketBuilder
import streams.PacketSizes

internal fun ChunkWriter.obtainChunk(capacity: Int, current: BufferChunk?): BufferChunk {
    if (current != null) {
        flushHead()
    }
    return obtainHead(capacity)
}

internal fun ChunkInput.nextOrSelf(current: BufferChunk): BufferChunk? {
    return if (current === this) {
        if (hasRemaining()) this as BufferChunk else null
    } else {
        nextHead(current)
    }
}

// Hands the builder's chunks over to this output and returns the builder's size.
internal fun ChunkOutput.releaseHead(builder: PacketBuilder): Int {
    val size = builder.size()
    val head = builder.detachHead()
    if (head == null) return 0
    // This requires a single chunk no larger than maxCopySize that tryAppend accepts. Any other
    // case appends the chain.
    val headIsLastAndEmpty = size <= PacketSizes.maxCopySize() && head.next == null && tryAppend(head)
    if (headIsLastAndEmpty) {
        builder.onHeadDetached()
    } else {
        appendChunk(head)
    }
    return size
}

internal fun ChunkInput.takeBuffer(minSize: Int): BufferChunk? {
    return prepareRead(minSize)
}

internal fun ChunkInput.compactOrRelease(
    current: BufferChunk,
) {
    // The receiver itself is never compacted or released here.
    if (current === this) return
    if (current.writePosition > current.readPosition) {
        // the chunk still has unread bytes
        if (current.capacity - current.limit < Long.SIZE_BYTES) {
            compactAfterRead(current)
        } else {
            updateHeadPosition(current.readPosition)
        }
    } else {
        releaseChunk(current)
    }
}

@JvmField
internal val EMPTY_ARRAY = ByteArray(0)
