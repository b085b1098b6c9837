/*
 * Holds a serializable error code and message, either of which may be absent.
 */
package app.random.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ErrorDto(
    val code: Int?,
    val message: String?,
)
