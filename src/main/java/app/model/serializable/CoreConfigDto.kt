/*
 * Holds logging settings: whether file logs are on, whether files are deleted on clear, an
 * optional logs directory and a file name pattern. Its kotlinx serializer treats every field as
 * optional. writeSelf omits fields that equal their defaults unless the format asks for defaults.
 * deserialize records in a bitmask which fields arrived and substitutes the constructor defaults
 * for the rest. The default values therefore appear three times, in the constructor, in
 * writeSelf's checks and in deserialize's fallbacks, and all three must stay the same.
 */
package app.model.serializable

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import app.dto5.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import app.dto5.PluginGeneratedSerialDescriptor

@Serializable(with = CoreConfigDto.CoreConfigDtoSerializer::class)
class CoreConfigDto(
    val fileLogsEnabled: Boolean = false,
    val deleteFilesOnClear: Boolean = false,
    val logsDirectoryPath: String? = null,
    val fileNameFormat: String = "[gid]_logs.txt",
) {

    @OptIn(ExperimentalSerializationApi::class)
    companion object {

        // Values equal to their defaults are only written when the format asks for defaults
        @JvmStatic
        fun writeSelf(self: CoreConfigDto, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // For a Boolean defaulting to false, a true value is always written and false only
            // when defaults are encoded.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.fileLogsEnabled) {
                output.encodeBooleanElement(serialDesc, 0, self.fileLogsEnabled)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.deleteFilesOnClear) {
                output.encodeBooleanElement(serialDesc, 1, self.deleteFilesOnClear)
            }
            // A null path is the default and is skipped unless defaults are encoded; a non-null
            // path is written through the nullable element call.
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.logsDirectoryPath != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), self.logsDirectoryPath)
            }
            // Compares against the same literal as the constructor default; a value equal to it is
            // left out and restored by deserialize.
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.fileNameFormat != "[gid]_logs.txt") {
                output.encodeStringElement(serialDesc, 3, self.fileNameFormat)
            }
        }
    }

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object CoreConfigDtoSerializer : GeneratedSerializer<CoreConfigDto> {

        /**
         * Every element is marked optional, so the format requires no key; the name given here is
         * a fully qualified class name rather than a short tag.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.zenvevan.data.models.serializable.CoreConfigDto", this, 4).apply {
                addElement("fileLogsEnabled", true)
                addElement("deleteFilesOnClear", true)
                addElement("logsDirectoryPath", true)
                addElement("fileNameFormat", true)
            }

        /**
         * Index order is the two Booleans, then the nullable path, then the non-null file name
         * format.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            Boolean.serializer(),
            Boolean.serializer(),
            String.serializer().nullable,
            String.serializer()
        )

        override fun deserialize(decoder: Decoder): CoreConfigDto {
            var bitMask0: Int
            var fileLogsEnabled: Boolean
            var deleteFilesOnClear: Boolean
            var logsDirectoryPath: String?
            var fileNameFormat: String?
            val structDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
            // Sequential decoding reads all four elements in order and sets mask 15, every bit
            // from 0 to 3.
            if (structDecoder.decodeSequentially()) {
                fileLogsEnabled = structDecoder.decodeBooleanElement(descriptor, 0)
                deleteFilesOnClear = structDecoder.decodeBooleanElement(descriptor, 1)
                // null is passed as the previous value because nothing has been decoded for this
                // element yet.
                logsDirectoryPath = structDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
                fileNameFormat = structDecoder.decodeStringElement(descriptor, 3)
                bitMask0 = 15
            } else {
                var end: Boolean = false
                fileLogsEnabled = false
                deleteFilesOnClear = false
                logsDirectoryPath = null
                // Holds null until a file name format arrives; the final constructor call reads it
                // only when mask bit 8 is set.
                fileNameFormat = null
                bitMask0 = 0
                end = true
                while (end) {
                    // Example: input holding only fileNameFormat sets the mask to 8, and the other
                    // fields then take their defaults: false, false and null.
                    val elementIndex: Int = structDecoder.decodeElementIndex(descriptor)
                    when (elementIndex) {
                        -1 -> {
                            end = false
                            continue
                        }
                        0 -> {
                            fileLogsEnabled = structDecoder.decodeBooleanElement(descriptor, 0)
                            bitMask0 = bitMask0 or 0x00000001
                            continue
                        }
                        1 -> {
                            deleteFilesOnClear = structDecoder.decodeBooleanElement(descriptor, 1)
                            bitMask0 = bitMask0 or 0x00000002
                            continue
                        }
                        2 -> {
                            // Passes the value seen so far as previousValue, as the decoder's
                            // element-update contract expects.
                            logsDirectoryPath = structDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), logsDirectoryPath)
                            bitMask0 = bitMask0 or 0x00000004
                            continue
                        }
                        3 -> {
                            fileNameFormat = structDecoder.decodeStringElement(descriptor, 3)
                            bitMask0 = bitMask0 or 0x00000008
                            continue
                        }
                        else -> throw UnknownFieldException(elementIndex)
                    }
                }
            }
            // Mask bits map to constructor arguments: 1 fileLogsEnabled, 2 deleteFilesOnClear, 4
            // logsDirectoryPath, 8 fileNameFormat. Bit 8 is set only after fileNameFormat has been
            // assigned a string, so the !! below holds.
            structDecoder.endStructure(descriptor)
            // Fields absent from the input fall back to their defaults
            return CoreConfigDto(
                if ((bitMask0 and 1) == 0) false else fileLogsEnabled,
                if ((bitMask0 and 2) == 0) false else deleteFilesOnClear,
                if ((bitMask0 and 4) == 0) null else logsDirectoryPath,
                if ((bitMask0 and 8) == 0) "[gid]_logs.txt" else fileNameFormat!!
            )
        }

        override fun serialize(encoder: Encoder, value: CoreConfigDto) {
            val structEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
            CoreConfigDto.writeSelf(value, structEncoder, descriptor)
            structEncoder.endStructure(descriptor)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return super.typeParametersSerializers()
        }
    }

    override fun toString(): String {

        return "CoreConfigDto(fileLogsEnabled=$fileLogsEnabled, deleteFilesOnClear=$deleteFilesOnClear, " +
                "logsDirectoryPath=$logsDirectoryPath, " +
                "fileNameFormat=$fileNameFormat)"
    }

    /**
     * Combines the fields with multiplier 31, with a null path contributing 0; it uses the same
     * four fields as equals.
     */
    override fun hashCode(): Int {
        var result = fileLogsEnabled.hashCode()
        result = 31 * result + deleteFilesOnClear.hashCode()
        result = 31 * result + (logsDirectoryPath?.hashCode() ?: 0)
        result = 31 * result + fileNameFormat.hashCode()
        return result
    }

    /**
     * Compares all four fields by value, so two configs decoded from different inputs that fall
     * back to the same defaults are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoreConfigDto) return false
        if (fileLogsEnabled != other.fileLogsEnabled) return false
        if (deleteFilesOnClear != other.deleteFilesOnClear) return false
        if (logsDirectoryPath != other.logsDirectoryPath) return false
        if (fileNameFormat != other.fileNameFormat) return false
        return true
    }
}
