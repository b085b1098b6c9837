package app.random.models

import app.carddeck.CardDecksRequestUserData
import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding fails if either key is missing.
 */
@Serializable
data class CardDecksUserDataDto(
    val id: String,
    val count: Int,
)

/** The user data a signed request carries, so the signed answer names the pool it was made for. */
fun CardDecksRequestUserData.toRandomPair() = CardDecksUserDataDto(id = id, count = count)
