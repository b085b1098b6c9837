// Stand-in for Firebase Analytics (not served on Maven Central): only getInstance, which analytics/FirebaseAnalyticsKt
// calls. One instance per process; no event is sent anywhere.
package com.google.firebase.analytics

import android.content.Context

class FirebaseAnalytics private constructor() {
    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context): FirebaseAnalytics = instance
    }
}
