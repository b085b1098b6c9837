package app.player2

/**
 * Outcome of a round's contract for a player. Players who did not take the contract always read
 * FULFILLED (app.scoring.ContractStatus).
 */
enum class ContractState {
    FULFILLED,
    FAILED,
    CONTROVERSIAL;

    fun isMet(): Boolean = this == FULFILLED

    fun isUnsuccessful(): Boolean = this == FAILED

    /**
     * Whether the player keeps the round's base points: only a fulfilled contract leaves them with
     * the player (a failed one loses them, a controversial one holds them).
     */
    fun keepsBasePoints(): Boolean = this == FULFILLED

    /**
     * The player carried a contract that was not fulfilled.
     */
    fun isContractor(): Boolean = this != FULFILLED
}
