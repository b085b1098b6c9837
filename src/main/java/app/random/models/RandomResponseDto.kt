/*
 * Generic JSON-RPC response envelope whose result field holds a RandomResultDto subtype, paired by
 * id.
 */
package app.random.models

import kotlinx.serialization.Serializable

@Serializable
data class RandomResponseDto<out T: RandomResultDto>(
    val jsonrpc: String,
    val result: T,
    val id: String
)
