/*
 * An exception that carries a numeric code, shown by toString before the message.
 */
package app.session

class SessionException(@JvmField val code: Int, message: String) : Exception(message) {
    override fun toString() = "SessionException: $code, $message"
}
