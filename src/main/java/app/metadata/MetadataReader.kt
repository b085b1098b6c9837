/*
 * Reads a version header from a stream, then parses a package fragment from the remaining bytes
 * only if that version is compatible, returning both.
 */
package app.metadata

import java.io.InputStream
import org.jetbrains.kotlin.metadata.ProtoBuf
import org.jetbrains.kotlin.metadata.builtins.BuiltInsProtoBuf
import org.jetbrains.kotlin.protobuf.ExtensionRegistryLite

fun InputStream.readMetadata(): Pair<ProtoBuf.PackageFragment?, MetadataVersion> {
	// use closes the stream when the block ends, even if parsing throws.
	return use { stream ->
		val metadataVersion = MetadataVersion.read(stream)
		val metadata = if (metadataVersion.isCompatibleWithCurrentCompilerVersion()) {
			// Built-ins extensions are registered so parseFrom can read their fields.
			val extensionRegister = ExtensionRegistryLite.newInstance()
			BuiltInsProtoBuf.registerAllExtensions(extensionRegister)
			ProtoBuf.PackageFragment.parseFrom(stream, extensionRegister)
		} else {
			// An incompatible version gives a null fragment, but the caller still receives the
			// version that was read.
			null
		}
		metadata to metadataVersion
	}
}
