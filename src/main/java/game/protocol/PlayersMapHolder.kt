/*
 * Exposes every player's cards as one map from player id to hand.
 */
package game.protocol

import app.card.rank.Card

sealed interface PlayersMapHolder {
    val playersCards: Map<String, List<Card>>
}
