// Stand-in for ktor-io's internal ChunkBuffer (ktor-io serves it only as a Kotlin-internal API), under the name
// io/bytes uses: one buffer of a chain, with only the members io/bytes reads.
package io.bytes

interface BufferChunk {
    /** How many holders share this chunk. */
    val refCount: Int
    val next: BufferChunk?
    val readPosition: Int
    val writePosition: Int
    val limit: Int
    val capacity: Int
}
