/*
 * Wraps a JSON-RPC version string around an error object that may be null.
 */
package app.random.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ErrorResponseDto(
    val jsonrpc: String,
    val error: ErrorDto?,
)
