/*
 * Turns a raw response body into a result and may throw `IOException`.
 */
package app.network.response

import java.io.IOException

/**
 * Converter for response
 */
internal interface ResponseConverter<in In, out Out> {
    @Throws(IOException::class)
    fun convert(responseBody: In): Out
}
