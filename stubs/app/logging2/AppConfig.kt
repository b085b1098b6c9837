// Stand-in for Firebase's `Firebase` object (not served on Maven Central), under the name its callers use: the
// receiver of the extensions `app` (app/logging2), `getInstance2`/`create` (app/extensions) and `analytics`.
package app.logging2

object AppConfig
