package app.round

import app.cards.Bribe
import app.cards.CardDeck
import app.game.history.PointItem

/**
 * The card deck is nullable, so readers must handle its absence.
 */
data class PreviousRound(
   val bribes: List<Bribe>,
   @get:JvmName("cardDeckValue")
   val cardDeck: CardDeck?,
   val points: List<PointItem>,
) {
   // The call form the deck factory (dealer.CardDeckFactoryImpl) reads the deck by.
   fun getCardDeck(): CardDeck? = cardDeck
}
