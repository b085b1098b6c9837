/*
 * Gives the SDK extension version on Android R and later, and 0 on older releases where
 * SdkExtensions does not exist.
 */
package sdk.version

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

object SdkVersion {

    fun extensionVersion(): Int {
        // The R check guards the nested object, which is annotated with @RequiresApi(R).
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ExtensionVersion.queryVersion()
        } else {
            0
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    object ExtensionVersion {

        fun queryVersion(): Int {
            // SdkExtensions.AD_SERVICES
            return SdkExtensions.getExtensionVersion(1000000)
        }

    }
}
