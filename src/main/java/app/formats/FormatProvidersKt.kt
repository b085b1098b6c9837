/*
 * Loads every registered kotlinx serialization extension provider once through ServiceLoader,
 * using the provider interface's own class loader.
 */
package app.formats

import io.ktor.serialization.kotlinx.KotlinxSerializationExtensionProvider
import java.util.ServiceLoader

val providers: List<KotlinxSerializationExtensionProvider> = ServiceLoader.load(
    KotlinxSerializationExtensionProvider::class.java,
    KotlinxSerializationExtensionProvider::class.java.classLoader)
    .toList()
