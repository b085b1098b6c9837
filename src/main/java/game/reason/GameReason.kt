/*
 * Sealed base with no serializer; its subclasses here cover player events, processing and waiting.
 */
package game.reason

sealed class GameReason
