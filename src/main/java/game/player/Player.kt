/*
 * Common contract for anything identified by a player id string.
 */
package game.player

interface Player {
    val playerId: String
}
