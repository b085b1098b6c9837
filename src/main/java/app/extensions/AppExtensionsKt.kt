package app.extensions

import android.content.Context
import app.logging2.AppLogger

fun CombinationDraft.getInstance2(): AppLogger =
    AppLogger.getInstance()

/**
 * Returns whatever AppLogger.create gives for this context, which may be null.
 */
fun CombinationDraft.create(context: Context): AppLogger? =
    AppLogger.create(context)
