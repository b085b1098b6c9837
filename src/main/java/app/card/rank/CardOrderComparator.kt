package app.card.rank

/** Сравнитель для упорядочивания карт по возрастанию их порядка. */
object CardOrderComparator : Comparator<Card> {
    /**
     * Ascending by order: orders 3 and 7 give -4, so 3 sorts first.
     */
    override fun compare(a: Card, b: Card) = a.order - b.order

    /** The comparator itself, under the name its callers use. */
    val ASCENDING: Comparator<Card>
        get() = this
}
