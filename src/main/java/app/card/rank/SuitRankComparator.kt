package app.card.rank

/** Сравниватель для упорядочивания карт по их масти и рангу. */
class SuitRankComparator(
    @JvmField val suit: List<Suit>
) : Comparator<Card> {
    override fun compare(a: Card, b: Card) = if (a.hasSuit && b.hasSuit) {
        // Each suit spans 13 slots, so with points below 13 the suit decides first. Index 1 with 4
        // points ranks 17. A suit missing from the list gets index -1.
        val rank1 = suit.indexOf(a.suit) * 13 + a.points
        val rank2 = suit.indexOf(b.suit) * 13 + b.points

        rank1 - rank2
    } else {
        // Cards without a suit compare equal to any card.
        0
    }
}
