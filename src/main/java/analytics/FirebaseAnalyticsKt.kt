/*
 * Lazily creates and caches one FirebaseAnalytics instance, reached through an AppConfig extension
 * property.
 */
package analytics

import app.logging2.AppConfig
import app.logging2.app
import com.google.firebase.analytics.FirebaseAnalytics

@Volatile
private var instance: FirebaseAnalytics? = null

private val lock = Any()

val AppConfig.analytics: FirebaseAnalytics
    get() {
        if (instance == null) {
            synchronized(lock) {
                // Rechecked under the lock so that racing threads create only one instance.
                if (instance == null) {
                    instance = FirebaseAnalytics.getInstance(AppConfig.app.applicationContext)
                }
            }
        }
        return instance!!
    }
