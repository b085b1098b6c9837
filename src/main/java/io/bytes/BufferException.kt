package io.bytes

// Exception thrown for errors within the Buffer/Chunk framework.
class BufferException(message: String) : Exception(message)
