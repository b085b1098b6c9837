// Stand-in for flutter_image_compress's image format handler (a Flutter plug-in, not served; E2 is its obfuscated
// package), under the name app/handlers/HandlerRegistry uses: only the format id it is registered by.
package E2

interface FormatHandler {
    /** The format id this handler serves. */
    val type: Int
}
