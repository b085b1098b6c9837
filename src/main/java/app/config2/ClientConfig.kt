/*
 * Pairs a game type with a suit ordering and answers whether the client runs in server or single
 * mode.
 */
package app.config2

import app.card.rank.Suit

data class ClientConfig(
    val gameType: GameType,
    val sortedSuits: List<Suit>,
) {
    fun isServer(): Boolean = gameType == GameType.SERVER

    fun isSingle(): Boolean = gameType == GameType.SINGLE
}
