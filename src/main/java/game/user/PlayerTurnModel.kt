/*
 * Tags a list of player ids; singlePlayerId throws unless the list has exactly one id.
 */
package game.user

data class PlayerTurnModel(
    val tag: String,
    val playerIds: List<String>,
) {
    constructor(tag: String, playerId: String) : this(tag, playerIds = listOf(playerId))

    fun singlePlayerId() = playerIds.single()
}
