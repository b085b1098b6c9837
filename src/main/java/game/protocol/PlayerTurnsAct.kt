package game.protocol

/**
 * describeTurns throws NoSuchElementException if playerTurnIds is empty.
 */
interface PlayerTurnsAct {
    val playerTurnIds: List<String>

    // Id of the first player in the turn list.
    fun describeTurns(): String = playerTurnIds.first()
}
