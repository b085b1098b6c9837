package app.model

import logging.Logger2

fun byPoints(logger: Logger2): Comparator<CombinationDetails> {
  return Comparator { a, b ->
    a.getPointsOrZero() - b.getPointsOrZero()
  }
}

val byCardRank: Comparator<CombinationDetails> = Comparator { a, b ->
  val cardA = a.cardsOrEmpty.first()
  val cardB = b.cardsOrEmpty.first()
  cardB.rank - cardA.rank // descending
}

// Matches combinations whose state is one of the types, or none of them when opposite is set
fun typeFilter(vararg types: CombinationState, opposite: Boolean): (CombinationDetails) -> Boolean {
  return { combination ->
    if (opposite) {
      types.none { combination.state == it }
    } else {
      types.any { combination.state == it }
    }
  }
}

/**
 * With no types given, nothing matches, or everything matches when opposite is true.
 */
fun List<CombinationDetails>.filterByType(
  vararg types: CombinationState,
  opposite: Boolean = false,
): List<CombinationDetails> {
  return filter(typeFilter(*types, opposite = opposite))
}

/**
 * The array form of [filterByTypes] that the points calculators (app.scoring) call.
 */
inline fun <reified T : Combinable> List<T>.filterByTypes(
  types: Array<CombinationType>,
  opposite: Boolean = false,
): List<T> = filterByTypes(*types, opposite = opposite)
