package app.cards

import app.card.rank.Card

data class CardDeck(
    val cards: List<Card>,
    val trumpCard: Card,
    val frezaCard: Card? = null
) {

    companion object {
        /**
         * The last card becomes the trump and the rest stay in order; an empty list throws.
         */
        fun fromCards(cards: List<Card>): CardDeck {
            return CardDeck(
                cards = cards.take(cards.size - 1),
                trumpCard = cards.last()
            )
        }

        // The name the table mapper (app.mapper.GameStateMappersKt) builds a requested deck by.
        fun from52(cards: List<Card>): CardDeck = fromCards(cards)
    }

    val allCards: List<Card>
        get() = cards + listOfNotNull(frezaCard, trumpCard)

    // The name the scene factory (scenes.SceneFactory) reads a requested deck's cards by.
    val presetCards: List<Card>
        get() = allCards

    fun getCardCount() : Int =
        cards.size

    // The property form the table scene (scene.table.TableSceneContractImpl) reads.
    @get:JvmName("cardCountValue")
    val cardCount: Int get() = getCardCount()

    // The call form the table mapper (app.mapper.GameStateMappersKt) reads the cards by.
    fun cards(): List<Card> = cards

}
