/*
 * Records who put the first card, who got the bribe, and the cards.
 */
package app.client.state

import table.CardOnTable

data class LastBribeState(
  val whoPutFirstCardPlayerId: String,
  val whoGotBribePlayerId: String,
  val cards: List<CardOnTable>
)
