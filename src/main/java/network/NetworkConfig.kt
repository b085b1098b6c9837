package network

/** Where an HTTP client sends its requests and how long one may take. */
data class NetworkConfig(
    val baseUrl: String,
    val timeoutMillis: Int,
)
