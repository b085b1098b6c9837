/*
 * Adds an `app` property to any AppConfig that calls AppLogger.getInstance() on every read.
 */
package app.logging2

val AppConfig.app: AppLogger
    get() = AppLogger.getInstance()
