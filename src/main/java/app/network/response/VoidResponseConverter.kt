package app.network.response

import ue.C_2

internal class VoidResponseConverter : ResponseConverter<C_2?, Void?> {
    override fun convert(responseBody: C_2?): Void? {
        // The body is closed unread, and the result is null whether or not a body was given.
        responseBody?.close()
        return null
    }
}
