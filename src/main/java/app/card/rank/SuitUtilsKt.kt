/*
 * Maps diamond, spade, heart and club to ordering indexes 0 to 3; other suits throw.
 */
package app.card.rank

import ic.UnreachableException

/** Индекс масти для упорядочивания. */
val Suit.suitIndex: Int
    get() = when (this) {
        Suit.DIAMOND -> 0
        Suit.SPADE -> 1
        Suit.HEART -> 2
        Suit.CLUB -> 3
        else -> throw UnreachableException()
    }
