/*
 * Discards the response: closes a non-null body, then returns null for any input.
 */
package app.network.response

import okhttp3.ResponseBody

internal class VoidResponseConverter : ResponseConverter<ResponseBody?, Void?> {
    override fun convert(responseBody: ResponseBody?): Void? {
        responseBody?.close()
        return null
    }
}
