package app.model

/**
 * Kinds of combinations, bonuses and fines of a round. Values, card counts and priorities are in
 * [Combinable.CombinationTypes].
 */
enum class CombinationType {
    BONUS_LAST_BRIBE,
    BELA,
    THREE_IN_ROW,
    FOUR_IN_ROW,
    FIVE_IN_ROW,
    SEVEN_IN_ROW,
    FOUR_ACES,
    FOUR_KINGS,
    FOUR_DAMES,
    FOUR_JACKS,
    FOUR_TENS,
    FOUR_NINES,
    FOUR_SEVENS,
    SEVEN_TRUMP,
    FINE_NO_BRIBES,
    FINE_THIRD_FAILED_CONTRACT,
    BONUS_FAILED_CONTRACT,
    BONUS_CONTROVERSIAL_CONTRACT;

    companion object {
        /** Runs of consecutive cards of one suit. */
        fun cardsInRowTypes(): List<CombinationType> = listOf(THREE_IN_ROW, FOUR_IN_ROW, FIVE_IN_ROW, SEVEN_IN_ROW)

        /** Four cards of one name; FOUR_SEVENS is found on its own (it scores nothing). */
        fun sameCardNameTypes(): List<CombinationType> =
            listOf(FOUR_ACES, FOUR_KINGS, FOUR_DAMES, FOUR_JACKS, FOUR_TENS, FOUR_NINES)

        /** The combinations declared with the first card, which compete for the round: runs and fours. */
        fun groupOneTypes(): List<CombinationType> = cardsInRowTypes() + sameCardNameTypes()

        /** The combinations a game plays with when its rules name none. */
        fun defaults(): List<CombinationType> = groupOneTypes()
    }
}
