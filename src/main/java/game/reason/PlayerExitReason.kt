/*
 * A GameReason holding only the player id that PlayerReason requires; data equality compares that
 * id.
 */
package game.reason

data class PlayerExitReason(override val playerId: String): GameReason(), PlayerReason
