package app.random.models

import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding fails if either key is missing.
 */
@Serializable
internal data class CardDecksUserDataDto(
    val id: String,
    val count: Int,
)
