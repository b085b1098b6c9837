/*
 * Serializable record of an id with optional signature, index list and provider; omitted fields
 * decode as null.
 */
package app.dealer.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.dealer.RandomDataDto")
data class RandomDataDto(
    val id: String,
    val signature: String? = null,
    val indexes: List<Int>? = null,
    val provider: String? = null
)
