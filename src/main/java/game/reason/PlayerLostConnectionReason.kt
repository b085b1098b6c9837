/*
 * A GameReason and PlayerReason with an optional tag; data equality compares both the player id
 * and the tag.
 */
package game.reason

data class PlayerLostConnectionReason(override val playerId: String, val tag: String?): GameReason(), PlayerReason
