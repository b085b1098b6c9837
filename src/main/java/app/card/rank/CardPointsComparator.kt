package app.card.rank

/** Сравнитель для упорядочивания карт по убыванию их очков. */
object CardPointsComparator : Comparator<Card> {
    /**
     * Operands are swapped to sort descending: points 10 and 2 give -8, so 10 comes first.
     */
    override fun compare(a: Card, b: Card) = b.points - a.points

    /** The comparator itself, under the name its callers use. */
    val DESCENDING: Comparator<Card>
        get() = this
}
