/*
 * Decodes an OkHttp response body into the type described by `kType` with kotlinx.serialization. A
 * null body yields null. `use` closes a non-null body even when decoding fails. The shared `Json`
 * ignores unknown keys and accepts lenient syntax. With `explicitNulls` off, a missing nullable
 * field decodes as null. `coerceInputValues` replaces unacceptable values with defaults.
 */
package app.network.response

import java.io.IOException
import kotlin.reflect.KType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.serializer
import okhttp3.ResponseBody

@PublishedApi
internal class JsonResponseConverter<out E : Any?> @PublishedApi internal constructor(
    private val kType: KType
) : ResponseConverter<ResponseBody?, E?> {

    @Throws(IOException::class)
    override fun convert(responseBody: ResponseBody?): E? = responseBody?.use { body ->
        val responseString = body.string()
        // The unchecked cast to `E` assumes `kType` describes `E`.
        json.decodeFromString(
            Json.Default.serializersModule.serializer(kType),
            responseString
        ) as E
    }

    private object JsonConfigurator : (JsonBuilder) -> Unit {
        override fun invoke(builder: JsonBuilder) {
            builder.ignoreUnknownKeys = true
            builder.isLenient = true
            builder.explicitNulls = false
            builder.coerceInputValues = true
        }
    }

    companion object {
        private val json = Json(Json.Default, JsonConfigurator)
    }
}
