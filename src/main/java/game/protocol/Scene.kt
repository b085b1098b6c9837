/*
 * Sealed root for scenes; each one reports a fixed actionType tag such as TRADE.
 */
package game.protocol

sealed interface Scene {
    val actionType: String
}
