/*
 * Holds one combination together with its reasons and implements Combinable; cardsOrEmpty
 * delegates to CombinableCards, and toString prints only the card names, leaving out cards when
 * null and reasons when empty.
 */
package app.model

import app.card.rank.Card
import reason.CombinationReason

data class Combination(

  override val id: String,
  override val type: CombinationType,
  override val cards: List<Card>?,
  val reasons: Set<CombinationReason>,

  ) : Combinable {

  val cardsOrEmpty: List<Card> get() = Combinable.CombinableCards.cardsOrEmpty(this)

  // The name the round mapper (app.mapper.RoundMapper) reads the id by.
  val combinationId: String get() = id

  override fun toString(): String {
    return "Combination(" + listOfNotNull(
      "type=" + type,
      cards?.let { "cards=" + it.map { it.cardName } },
      ("reasons=" + reasons)
        .takeIf { reasons.isNotEmpty() },
    ).joinToString() + ")"
  }

}
