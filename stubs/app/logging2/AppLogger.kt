// Stand-in for Firebase's FirebaseApp (not served on Maven Central), under the name app/logging2 and app/extensions
// call it: the process's default app, made once from an Android context.
package app.logging2

import android.content.Context

class AppLogger private constructor(val applicationContext: Context) {
    companion object {
        @Volatile
        private var default: AppLogger? = null

        /** The default app; throws IllegalStateException until [create] has run. */
        @JvmStatic
        fun getInstance(): AppLogger =
            default ?: throw IllegalStateException("Default AppLogger is not initialized in this process. Call create(context) first.")

        /** Makes the default app from the context's application context; later calls return the same app. */
        @JvmStatic
        @Synchronized
        fun create(context: Context): AppLogger? =
            default ?: AppLogger(context.applicationContext ?: context).also { default = it }
    }
}
