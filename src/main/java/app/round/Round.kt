package app.round

import app.card.rank.Suit

data class Round(
   val roundNumber: Int,
   val numberOfBribe: Int?,
   val trump: Suit?,
) {
   val bribeCountOrZero: Int
      get() = numberOfBribe ?: 0

   /**
    * Throws IllegalStateException when trump is null; read trump directly if null is allowed.
    */
   val requiredTrump: Suit
      get() = trump ?: throw IllegalStateException("Trump can't be null")

   // The name the round mapper (app.mapper.GraphMappers) reads the trump by.
   val trumpOrNull: Suit?
      get() = trump

   companion object {
      fun empty() = Round(0, null, null)
   }
}
