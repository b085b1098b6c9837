/*
 * Pairs a player id with that player's detailed combinations, as a Player.
 */
package app.model

import game.player.Player

data class PlayerCombinationsDetails(
    override val playerId: String,
    val combinations: List<CombinationDetails>
) : Player
