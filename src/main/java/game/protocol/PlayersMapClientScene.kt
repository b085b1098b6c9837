/*
 * Sealed base for scenes that hold every player's data; subclasses must live in this package and
 * module.
 */
package game.protocol

sealed class PlayersMapClientScene : Scene
