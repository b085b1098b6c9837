/*
 * Generic JSON-RPC request envelope whose params field holds any RandomParamsDto subtype,
 * serialized with kotlinx.serialization.
 */
package app.random.models

import kotlinx.serialization.Serializable

@Serializable
data class RandomRequestDto<out T: RandomParamsDto>(
    val jsonrpc: String,
    val method: String,
    val params: T,
    val id: String
)
