/*
 * Holds a server base URL and a request timeout that defaults to 30000 milliseconds.
 */
package app.carddeck

data class HttpConfig(
    val baseUrl: String,
    val timeoutMillis: Int = 30000
)
