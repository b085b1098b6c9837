/*
 * Lets code read a player id from any reason that implements it, whichever sealed base that reason
 * extends.
 */
package game.reason

interface PlayerReason {
    val playerId: String
}
