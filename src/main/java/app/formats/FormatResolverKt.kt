/*
 * Collects the extensions that the loaded providers offer for a given format, skipping providers
 * that return null.
 */
package app.formats

import io.ktor.serialization.kotlinx.KotlinxSerializationExtension
import kotlinx.serialization.SerialFormat

fun findFormats(format: SerialFormat): List<KotlinxSerializationExtension> = ArrayList<KotlinxSerializationExtension>()

    .apply {
        providers.mapNotNull { it.extension(format) }
            .also(::addAll)
    }
