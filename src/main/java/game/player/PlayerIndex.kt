/*
 * Pairs a player id with that player's position in a list.
 */
package game.player

data class PlayerIndex(override val playerId: String, val index: Int) : Player
