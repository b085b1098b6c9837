/*
 * Kodein type token capturing the Logger type through TypeReference subclassing.
 */
package app.di.types

import logging.Logger
import org.kodein.type.TypeReference

internal class LoggerTypeToken : TypeReference<Logger>()
