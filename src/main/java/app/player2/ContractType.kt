package app.player2

/**
 * Kinds of contract a rule set allows; the stored name of TRUMP_SELECTED is "TRUMP_COLOR".
 */
enum class ContractType {
    TRUMP_TAKEN,
    TRUMP_SELECTED,
    ALL_TRUMPS,
    NO_TRUMPS;

    companion object {
        /**
         * Contracts of the standard game: trump taken from the deck or named by a player.
         */
        fun defaults(): List<ContractType> = listOf(TRUMP_TAKEN, TRUMP_SELECTED)
    }
}
