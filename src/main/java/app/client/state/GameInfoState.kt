/*
 * Holds the trump suit and the shuffling and suit-choosing player ids, all nullable.
 */
package app.client.state

import app.card.rank.Suit

data class GameInfoState(
  val trump: Suit?,
  val whoShuffleCardsPlayerId: String?,
  val whoChoseSuitPlayerId: String?,
)
