/*
 * Extension functions on AppConfig that simply forward to AppLogger's getInstance and create
 * factories.
 */
package app.extensions

import android.content.Context
import app.logging2.AppConfig
import app.logging2.AppLogger

fun AppConfig.getInstance2(): AppLogger =
    AppLogger.getInstance()

fun AppConfig.create(context: Context): AppLogger? =
    AppLogger.create(context)
