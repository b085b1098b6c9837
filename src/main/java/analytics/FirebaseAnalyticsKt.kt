package analytics

import com.google.firebase.analytics.FirebaseAnalytics

@Volatile
private var instance: FirebaseAnalytics? = null

private val lock = Any()

val m4.a_2.analytics: FirebaseAnalytics
    get() {
        if (instance == null) {
            synchronized(lock) {
                // Rechecked under the lock so threads racing past the first check create one
                // instance.
                if (instance == null) {
                    instance = FirebaseAnalytics.getInstance(m4.b_2.a(m4.a_2.a).m())
                }
            }
        }
        return instance!!
    }
