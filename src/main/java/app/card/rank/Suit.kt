package app.card.rank

import kotlinx.serialization.Serializable

/** The four suits of the deck, in the order of the card index (index = suit * 13 + rank). */
@Serializable
enum class Suit {
    DIAMOND,
    SPADE,
    HEART,
    CLUB,
}
