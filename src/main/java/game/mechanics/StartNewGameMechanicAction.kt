/*
 * Links a new game id to the id of the game before it.
 */
package game.mechanics

data class StartNewGameMechanicAction(
    val previousGameId: String,
    val gameId: String,
    override val aid: String? = null
) : MechanicAction()
