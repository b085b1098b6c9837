package reason

/**
 * Why a combination won or was set aside, in the order combinations are compared: a combination wins
 * as the trump one, the higher type, the partner's, by the higher seat number, by the higher card, or
 * as the only one; a non-trump seven-in-row is rejected where only a trump one counts.
 */
enum class CombinationReason {
    WIN_TRUMP_COMBINATION,
    WIN_HIGHER_COMBINATION,
    WIN_PARTNER_COMBINATION,
    WIN_HIGHER_PLAYER_NUMBER_COMBINATION,
    WIN_HIGHER_CARD_COMBINATION,
    WIN_SINGLE_COMBINATION,
    REJECTED_NOT_TRUMP_SEVEN_IN_ROW_COMBINATION,
}
