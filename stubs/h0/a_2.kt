// Stand-in for androidx.exifinterface's ExifInterface (served only as an Android AAR; h0.a_2 is its obfuscated name in
// flutter_image_compress), under the name app/io/CountReader calls: reads an image's EXIF orientation through the
// platform's android.media.ExifInterface and gives it as clockwise rotation degrees (n()).
package h0

import android.media.ExifInterface
import java.io.InputStream

class a_2 private constructor(private val exif: ExifInterface) {
    constructor(stream: InputStream) : this(ExifInterface(stream))
    constructor(path: String) : this(ExifInterface(path))

    /** 0, 90, 180 or 270; 0 when the image has no orientation tag. */
    fun n(): Int = when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSVERSE -> 90
        ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
        ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSPOSE -> 270
        else -> 0
    }
}
