/*
 * A field-less GameReason singleton; as a data object, its toString prints just its name.
 */
package game.reason

data object ProcessingReason: GameReason()
