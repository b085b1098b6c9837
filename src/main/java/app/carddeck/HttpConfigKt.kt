/*
 * Converts an HttpConfig into a NetworkConfig with the same base URL and timeout.
 */
package app.carddeck

import network.NetworkConfig

fun HttpConfig.toNetworkConfig(): NetworkConfig {
    return NetworkConfig(
        baseUrl = baseUrl,
        timeoutMillis = timeoutMillis
    )
}
