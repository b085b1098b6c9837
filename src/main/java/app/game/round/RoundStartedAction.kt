/*
 * Describes the start of a round as a game action: ids, round number, player ids, a first-round
 * flag, the game number and the game history. Equality, hashing and text output are hand-written
 * so that the players array is handled by content.
 */
package app.game.round

import app.game.history.GameHistory

data class RoundStartedAction(
    val id: String,
    val gameId: String,
    val roundNumber: Int,
    val players: Array<String>,
    val isFirstRound: Boolean,
    val gameNumber: Int,
    val gameHistory: GameHistory
) : GameAction() {

    /**
     * Needs an exact class match. players is compared with contentEquals, so two actions holding
     * separate arrays with the same ids in the same order are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RoundStartedAction

        if (id != other.id) return false
        if (gameId != other.gameId) return false
        if (roundNumber != other.roundNumber) return false
        if (!players.contentEquals(other.players)) return false
        if (isFirstRound != other.isFirstRound) return false
        if (gameNumber != other.gameNumber) return false
        if (gameHistory != other.gameHistory) return false

        return true
    }

    /**
     * Folds the fields with multiplier 31 in declaration order. players adds its content hash,
     * which keeps the result consistent with equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + gameId.hashCode()
        result = 31 * result + roundNumber
        result = 31 * result + players.contentHashCode()
        result = 31 * result + isFirstRound.hashCode()
        result = 31 * result + gameNumber
        result = 31 * result + gameHistory.hashCode()
        return result
    }

    /**
     * Every field always prints, since no entry here can be null for listOfNotNull to drop.
     */
    override fun toString(): String {
        return "RoundStartedAction(" + listOfNotNull(
            "id=$id",
            "gameId=$gameId",
            "roundNumber=$roundNumber",
            "players=${players.contentToString()}",
            "isFirstRound=$isFirstRound",
            "gameNumber=$gameNumber",
            "gameHistory=$gameHistory"
        ).joinToString() + ")"
    }
}
