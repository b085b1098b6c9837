/*
 * Same shape as the lost-connection reason: a player id plus an optional tag, both compared by
 * data equality.
 */
package game.reason

data class PlayerTimeoutReason(override val playerId: String, val tag: String?): GameReason(), PlayerReason
