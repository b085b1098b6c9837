/*
 * Reads an integer count by passing bytes or a file path to h0.a_2 and calling n(); two variants
 * return 0 when anything throws.
 */
package app.io

import java.io.File
import java.io.IOException

object CountReader {

    @Throws(IOException::class)
    fun readCount(byteArray: ByteArray): Int = h0.a_2(byteArray.inputStream()).n()

    fun readCountFromFile(file: File): Int =
        try { h0.a_2(file.absolutePath).n() } catch (e: Exception) { 0 }

    fun readCountOrZero(_bytes: ByteArray): Int = try { readCount(_bytes) } catch (e: Exception) { 0 }
}
