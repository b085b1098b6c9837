/*
 * Defines the shared shape of a combination (an id, a type and nullable cards) and, in its
 * companion, the table lookups over CombinationType: the card a type names, how many cards it
 * needs, which type a four-of-a-kind or a run makes, the points a type scores and its priority.
 * The extension forms and the get- wrappers return the same values, so callers can use either.
 * Each lookup throws IllegalStateException for a type or input outside its table.
 */
package app.model

import app.card.rank.Card
import app.card.rank.Card.CardName
import app.game.GameConfig
import app.model.CombinationType.*
import app.version.VersionCheck

/**
 * Implemented by Combination and CombinationDetails; cards may be null, and
 * CombinableCards.cardsOrEmpty turns that into an empty list.
 */
interface Combinable {

  val id: String
  val type: CombinationType
  val cards: List<Card>?

  companion object CombinationTypes {

    // Only the four-of-a-kind types and SEVEN_TRUMP name a card, and SEVEN_TRUMP shares SEVEN with
    // FOUR_SEVENS; every other type throws.
    fun CombinationType.cardName(): Card.CardName {

      return when (this) {
        BONUS_LAST_BRIBE -> throw IllegalStateException("getCombinationCardSize: invalid combination " + this)
        BELA -> throw IllegalStateException("getCombinationCardSize: invalid combination " + this)
        THREE_IN_ROW -> throw IllegalStateException("getCombinationCardSize: invalid combination " + this)
        FOUR_IN_ROW -> throw IllegalStateException("getCombinationCardSize: invalid combination " + this)
        FIVE_IN_ROW -> throw IllegalStateException("getCombinationCardSize: invalid combination " + this)
        SEVEN_IN_ROW -> throw IllegalStateException("getCombinationCardSize: invalid combination " + this)
        FINE_NO_BRIBES -> throw IllegalStateException("getCombinationCardSize: invalid combination " + this)
        FINE_THIRD_FAILED_CONTRACT -> throw IllegalStateException("getCombinationCardSize: invalid combination " + this)
        BONUS_FAILED_CONTRACT -> throw IllegalStateException("getCombinationCardSize: invalid combination " + this)
        BONUS_CONTROVERSIAL_CONTRACT -> throw IllegalStateException("getCombinationCardSize: invalid combination " + this)

        FOUR_ACES -> Card.CardName.ACE
        FOUR_KINGS -> Card.CardName.KING
        FOUR_DAMES -> Card.CardName.DAME
        FOUR_JACKS -> Card.CardName.JACK
        FOUR_TENS -> Card.CardName.TEN
        FOUR_NINES -> Card.CardName.NINE
        FOUR_SEVENS -> Card.CardName.SEVEN
        SEVEN_TRUMP -> Card.CardName.SEVEN
      }
    }

    // BELA needs 2 cards, the runs 3, 4, 5 or 7, each four-of-a-kind 4 and SEVEN_TRUMP 1; the
    // bonus and fine types carry no cards and throw.
    fun CombinationType.combinationCardSize(): Int {

      return when (this) {

        BONUS_LAST_BRIBE ->
          throw IllegalStateException("getCombinationCardSize: invalid combination " + this)
        FINE_NO_BRIBES ->
          throw IllegalStateException("getCombinationCardSize: invalid combination " + this)
        FINE_THIRD_FAILED_CONTRACT ->
          throw IllegalStateException("getCombinationCardSize: invalid combination " + this)
        BONUS_FAILED_CONTRACT ->
          throw IllegalStateException("getCombinationCardSize: invalid combination " + this)
        BONUS_CONTROVERSIAL_CONTRACT ->
          throw IllegalStateException("getCombinationCardSize: invalid combination " + this)

        BELA ->
          2
        THREE_IN_ROW ->
          3

        FOUR_IN_ROW,
        FOUR_ACES,
        FOUR_KINGS,
        FOUR_DAMES,
        FOUR_JACKS,
        FOUR_TENS,
        FOUR_NINES,
        FOUR_SEVENS ->
          4

        FIVE_IN_ROW ->
          5
        SEVEN_IN_ROW ->
          7

        SEVEN_TRUMP ->
          1

      }
    }

    // The inverse of cardName for the four-of-a-kind types, so SEVEN gives FOUR_SEVENS and never
    // SEVEN_TRUMP; any other card name throws.
    fun getFourCardsCombinationType(cardName: CardName): CombinationType {
      return when (cardName) {
        CardName.ACE -> FOUR_ACES
        CardName.TEN -> FOUR_TENS
        CardName.KING -> FOUR_KINGS
        CardName.DAME -> FOUR_DAMES
        CardName.JACK -> FOUR_JACKS
        CardName.NINE -> FOUR_NINES
        CardName.SEVEN -> FOUR_SEVENS
        else -> {
          throw IllegalStateException("getFourCardsCombinationType: Invalid combination " + cardName)
        }
      }
    }

    // Picks the longest run type that does not exceed the count, so 6 cards give FIVE_IN_ROW and 8
    // give SEVEN_IN_ROW; fewer than 3 throws.
    fun getInRowCombinationType(cardsCount: Int): CombinationType {
      return if (7 <= cardsCount) {
        SEVEN_IN_ROW
      } else if (5 <= cardsCount) {
        FIVE_IN_ROW
      } else if (4 <= cardsCount) {
        FOUR_IN_ROW
      } else if (3 <= cardsCount) {
        THREE_IN_ROW
      } else {
        throw IllegalStateException("getInRowCombinationType: Invalid combination " + cardsCount)
      }
    }

    // Points are fixed per type except for two: SEVEN_IN_ROW reads config.pointsMode.points, and
    // FINE_NO_BRIBES returns the negated config.rules.penalty, so a penalty of 10 gives -10.
    fun getCombinationPoints(type: CombinationType, config: GameConfig): Int {
      // While VersionCheck.isEnabled holds, every type scores 0 and the table below is skipped,
      // including its throwing branch.
      if (VersionCheck.isEnabled) {
        return 0
      }

      return when (type) {

        BONUS_LAST_BRIBE ->
          10
        BELA ->
          20
        THREE_IN_ROW ->
          20
        FOUR_IN_ROW ->
          50
        FIVE_IN_ROW ->
          100
        FOUR_ACES ->
          100
        FOUR_KINGS ->
          100
        FOUR_DAMES ->
          100
        FOUR_TENS ->
          100
        SEVEN_IN_ROW ->
          config.pointsMode.points

        FOUR_NINES ->
          150

        FOUR_JACKS ->
          200

        FOUR_SEVENS,
        SEVEN_TRUMP ->
          0
        FINE_NO_BRIBES ->
          -config.rules.penalty

        // These three types have no score in this table and throw.
        FINE_THIRD_FAILED_CONTRACT,
        BONUS_FAILED_CONTRACT,
        BONUS_CONTROVERSIAL_CONTRACT ->
          throw IllegalStateException("Invalid combination " + type)
      }
    }

    // Gives every type a distinct value from 0 to 17; FOUR_TENS at 5 sits between FOUR_ACES at 4
    // and FOUR_KINGS at 6, and BONUS_LAST_BRIBE at 15 sits between the fines and the contract
    // bonuses.
    fun CombinationType.priority(): Int {

      return when (this) {

        BONUS_LAST_BRIBE -> 15
        BELA -> 0
        THREE_IN_ROW -> 1
        FOUR_IN_ROW -> 2
        FIVE_IN_ROW -> 3
        SEVEN_IN_ROW -> 10

        FOUR_ACES -> 4
        FOUR_KINGS -> 6
        FOUR_DAMES -> 7
        FOUR_JACKS -> 8
        FOUR_TENS -> 5
        FOUR_NINES -> 9
        FOUR_SEVENS -> 12

        SEVEN_TRUMP -> 11

        FINE_NO_BRIBES -> 13
        FINE_THIRD_FAILED_CONTRACT -> 14
        BONUS_FAILED_CONTRACT -> 16
        BONUS_CONTROVERSIAL_CONTRACT -> 17

      }
    }

    // The call forms of the combination providers and filters: Combinable.types.x(type) and
    // Combinable.x(type).
    val types: CombinationTypes get() = this

    // These plain-call wrappers return the same results as the extension functions above, for
    // callers that are not inside the companion's scope.
    fun getCombinationCardName(type: CombinationType): Card.CardName = type.cardName()

    fun getCombinationCardSize(type: CombinationType): Int = type.combinationCardSize()

    fun getPriority(type: CombinationType): Int = type.priority()
  }

  object CombinableCards {

    /**
     * Returns an empty list when cards is null, so callers can iterate without a null check.
     */
    fun cardsOrEmpty(combinable: Combinable): List<Card> {
      return combinable.cards ?: emptyList()
    }
  }
}
