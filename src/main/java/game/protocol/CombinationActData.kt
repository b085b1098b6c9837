package game.protocol

import app.model.Combination

/**
 * Сделать комбинации
 */
data class CombinationActData(
    override val playerTurnIds: List<String>,
    val combinations: List<Combination>
) : ActData, PlayerTurnsAct {

    /**
     * Throws on an empty list; only the first combination's type counts.
     */
    val combinationType get() = combinations.first().type

    override val actionType = "COMBINATION"

    /**
     * The player who shows the combinations: the first (only) one of the turn list.
     */
    val playerId: String
        get() = describeTurns()
}
