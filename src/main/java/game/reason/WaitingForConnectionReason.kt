/*
 * A field-less GameReason singleton, matched by type since it carries no player id.
 */
package game.reason

data object WaitingForConnectionReason: GameReason()
