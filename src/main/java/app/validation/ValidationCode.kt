package app.validation

import kotlinx.serialization.Serializable

/** Why a move was refused: the card breaks the follow or trump rules, or a suit must be played. */
@Serializable
enum class ValidationCode {
    CARD_VALIDATION_HAS_HIGHER_TRUMP_CARD,
    CARD_VALIDATION_HAS_SAME_CARD,
    CARD_VALIDATION_HAS_TRUMP_CARD,
    SUIT_VALIDATION_NEED_TO_PLAY,
}
