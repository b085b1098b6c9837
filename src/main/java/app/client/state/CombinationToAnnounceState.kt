/*
 * Holds the combinations to announce, plus the accepted and declined ones.
 */
package app.client.state

import app.model.Combination

data class CombinationToAnnounceState(
  val combinations: List<Combination>,
  val acceptedCombinations: List<Combination>?,
  val declinedCombinations: List<Combination>?,
)
