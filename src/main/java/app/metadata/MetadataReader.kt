package app.metadata

import java.io.InputStream

fun InputStream.readMetadata(): Pair<Metadata?, MetadataVersion> {
	return use { stream ->
		val metadataVersion = MetadataVersion.read(stream)
		// Incompatible versions return null metadata beside the version; use closes the stream
		// either way.
		val metadata = if (metadataVersion.isCompatibleWithLatest()) {
			val extensionRegister = ExtensionRegistry.newInstance()
			ExtensionRegistrar.registerExtensions(extensionRegister)
			Metadata.parseFrom(stream, extensionRegister)
		} else {
			null
		}
		metadata to metadataVersion
	}
}
