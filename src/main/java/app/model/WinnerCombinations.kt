/*
 * Pairs a player id with their shown combinations and a reason string.
 */
package app.model

import game.player.Player

data class WinnerCombinations(
    val reason: String,
    override val playerId: String,
    val combinations: List<Combination>
) : Player
