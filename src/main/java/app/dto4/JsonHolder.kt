/*
 * Holds a shared SerializersModule that is empty and registers no serializers.
 */
package app.dto4

import kotlinx.serialization.modules.SerializersModule

object JsonHolder {
    val json: SerializersModule = SerializersModule {}
}
