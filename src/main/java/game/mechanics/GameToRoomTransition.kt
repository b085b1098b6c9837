/*
 * Plain data holding a room id, its player ids and optional previous players.
 */
package game.mechanics

data class GameToRoomTransition(val roomId: String, val playerIds: List<String>, val previousPlayers: List<String>?)
