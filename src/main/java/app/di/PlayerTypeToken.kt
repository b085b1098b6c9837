/*
 * Captures the type Logger2 as a Kodein TypeReference for lookups.
 */
package app.di

import logging.Logger2
import org.kodein.type.TypeReference

internal class PlayerTypeToken : TypeReference<Logger2>()
