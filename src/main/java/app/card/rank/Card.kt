package app.card.rank

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A card of the deck, identified by its [id], which is also its wire form.
 *
 * Ids 0..51 are real cards: id = suit * 13 + rank, where the suit is the [Suit] ordinal and the rank is 0..12
 * (the game's 32-card deck uses ranks 5..12, SEVEN to ACE). Ids from [STUB_ID_START] are stub cards: the hidden
 * cards of other players, which have no suit, rank or name. On the wire a card is its id.
 */
@Serializable(with = Card.IdSerializer::class)
data class Card(val id: Int) {

    /** A stub stands for a card the player may not see. */
    val isStub: Boolean
        get() = id >= STUB_ID_START

    val hasSuit: Boolean
        get() = !isStub

    val suit: Suit
        get() = Suit.entries[real().id / RANKS_PER_SUIT]

    /** Rank index 0..12 inside the suit; neighbours in a run differ by exactly 1. */
    val rank: Int
        get() = real().id % RANKS_PER_SUIT

    val name: CardName
        get() = CardName.ofRank(rank)

    val cardName: CardName
        get() = name

    /** Key that groups cards of the same rank across suits (four of a kind). */
    val number: Int
        get() = rank

    /** Sorting order: by suit, then by rank; stubs sort after real cards. */
    val order: Int
        get() = id

    /** Points of the card in a plain (non-trump) suit, 0 for a stub. */
    val points: Int
        get() = if (isStub) 0 else name.points

    /** Only real cards form combinations. */
    val isCombinable: Boolean
        get() = !isStub

    /** A short label such as "J♥" or "10♠"; a stub gives "?" with its id. */
    fun toShortString(): String =
        if (isStub) "?$id" else name.label + SUIT_LABELS[suit.ordinal]

    private fun real(): Card = apply { check(!isStub) { "Stub card $id has no suit or rank" } }

    /**
     * Card names of the 32-card deck with their [rank] index, their points in a plain suit and as trump, and
     * their strength in a plain suit and as trump (higher beats lower).
     *
     * Trump order, low to high: SEVEN, EIGHT, DAME, KING, TEN, ACE, NINE, JACK. Plain order: SEVEN, EIGHT, NINE,
     * JACK, DAME, KING, TEN, ACE. A suit totals 30 points plain and 62 as trump, so a deal totals 152.
     */
    enum class CardName(
        val rank: Int,
        val label: String,
        val points: Int,
        val trumpPoints: Int,
        val strength: Int,
        val trumpStrength: Int,
    ) {
        SEVEN(5, "7", 0, 0, 1, 1),
        EIGHT(6, "8", 0, 0, 2, 2),
        NINE(7, "9", 0, 14, 3, 7),
        TEN(8, "10", 10, 10, 7, 5),
        JACK(9, "J", 2, 20, 4, 8),
        DAME(10, "D", 3, 3, 5, 3),
        KING(11, "K", 4, 4, 6, 4),
        ACE(12, "A", 11, 11, 8, 6);

        companion object {
            /** The name of a rank index; ranks outside the 32-card deck (below 5) throw. */
            fun ofRank(rank: Int): CardName =
                entries.firstOrNull { it.rank == rank } ?: throw IllegalArgumentException("No card name for rank $rank")
        }
    }

    /** Writes and reads a card as its id. */
    object IdSerializer : KSerializer<Card> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("app.card.rank.Card", PrimitiveKind.INT)

        override fun serialize(encoder: Encoder, value: Card) = encoder.encodeInt(value.id)

        override fun deserialize(decoder: Decoder): Card = Card(decoder.decodeInt())
    }

    /** Factory of the standard cards, as the rule builders spell it. */
    object Standard {
        fun create(suit: Suit, name: CardName): Card = of(suit, name)
    }

    companion object {
        const val RANKS_PER_SUIT = 13
        const val STUB_ID_START = 52

        /** Room for the stubs of one player: more than any hand holds. */
        private const val STUBS_PER_PLAYER = 32
        private val SUIT_LABELS = arrayOf("♦", "♠", "♥", "♣")

        fun of(suit: Suit, name: CardName): Card = fromSuitIndex(suit, name.rank)

        fun create(suit: Suit, name: CardName): Card = of(suit, name)

        /** The card of the full-deck index 0..51 (index = suit * 13 + rank). */
        fun fromIndex(index: Int): Card {
            require(index in 0 until STUB_ID_START) { "Card index $index is out of 0..51" }
            return Card(index)
        }

        fun fromSuitIndex(suit: Suit, rank: Int): Card = fromIndex(suit.ordinal * RANKS_PER_SUIT + rank)

        /**
         * A stub for the hidden card [index] of the player at [playerIndex]. Stubs of one player take slots
         * 0..31 of that player's block of ids: after [previousStubCardWithMaxIndex] when it is given (before it
         * when [reverse]), else from the start of the block (from its end when [reverse]).
         */
        fun createStubCard(
            index: Int,
            playerIndex: Int,
            previousStubCardWithMaxIndex: Card? = null,
            reverse: Boolean = false,
        ): Card {
            val previousSlot = previousStubCardWithMaxIndex?.let { (it.id - STUB_ID_START) % STUBS_PER_PLAYER }
            val slot = if (reverse) {
                (previousSlot ?: STUBS_PER_PLAYER) - 1 - index
            } else {
                (previousSlot ?: -1) + 1 + index
            }
            require(slot in 0 until STUBS_PER_PLAYER) { "Stub slot $slot is out of 0..${STUBS_PER_PLAYER - 1}" }
            return Card(STUB_ID_START + playerIndex * STUBS_PER_PLAYER + slot)
        }
    }
}
