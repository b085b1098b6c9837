/*
 * Represents a metadata binary version as a list of ints, decodes it from a stream and judges
 * compatibility against LATEST.
 */
package app.metadata

import java.io.DataInputStream
import org.jetbrains.kotlin.metadata.deserialization.BinaryVersion
import java.io.InputStream

class MetadataVersion(vararg numbers: Int) : BinaryVersion(*numbers) {
	/**
	 * Compatibility is checked against LATEST, which is 1.0.7.
	 */
	override fun isCompatibleWithCurrentCompilerVersion() = isCompatibleTo(LATEST)

	companion object {
		val LATEST = MetadataVersion(1, 0, 7)

		// A version with no numbers.
		val EMPTY = MetadataVersion()

		/**
		 * Reads a [MetadataVersion] stored as a count followed by that many version numbers.
		 */
		fun read(stream: InputStream): MetadataVersion {
			val dataStream = DataInputStream(stream)
			// The count is a big-endian 4-byte int. A count of 0 or less skips the loop and gives
			// an empty version. For example, the ints 3, 1, 0, 7 decode to 1.0.7.
			val size = dataStream.readInt()
			val numbers = ArrayList<Int>()

			for (i in 1..size) {
				numbers.add(dataStream.readInt())
			}

			return MetadataVersion(*numbers.toIntArray())
		}
	}
}
