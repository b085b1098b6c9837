/*
 * Lets per-player scenes expose their own cards and the other players' card counts by id.
 */
package game.protocol

import app.card.rank.Card

sealed interface PlayersCardsHolder {
    val playerCards: List<Card>
    val otherPlayersCardsCount: Map<String, Int>
}
