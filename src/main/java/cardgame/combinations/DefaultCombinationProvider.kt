/*
 * Finds scoring combinations in a hand by taking raw card groups from CardCombinationFinder,
 * applying the rules in GameConfig and the sizes and points from Combinable.types, and building
 * CombinationDetails through CombinationFactory. getCombinations covers runs and groups of
 * same-named cards, limited to the types the rules enable. getBestCombination separately looks for
 * a bela made of DAME and KING in the trump suit. The selection methods pick out a bela by
 * verification state, and findCombination handles only SEVEN_TRUMP and FOUR_SEVENS, logging a
 * warning and returning null for any other type.
 */
package cardgame.combinations

import app.card.rank.Card
import app.card.rank.Card.CardName
import app.card.rank.Suit
import app.card.rank.filterByCardName
import app.cards.combinations.CardCombinationFinder
import app.game.GameConfig
import app.model.Combinable
import app.model.CombinationDetails
import app.model.CombinationFactory
import app.model.CombinationState
import app.model.CombinationType
import app.model.filterByType
import app.model.filterByTypes
import app.model.filterGroupOne
import app.model.rankComparator
import app.round.Round
import game.user.PlayablePlayer
import logging.Logger
import reason.CombinationReason

class DefaultCombinationProvider(
    private val combinationsCheckerProvider: CardCombinationFinder,
    private val combinationsFactory: CombinationFactory,
    private val logger: Logger
) : CombinationProvider {

    override fun selectBelaCombination(combinations: List<CombinationDetails>, oneTryToProtectBella: Boolean): CombinationDetails? {
        // With the flag set, only NOT_VERIFIED belas qualify; without it, a REJECTED bela may be
        // picked again. The result is null if zero or several belas match.
        val notVerified = if (oneTryToProtectBella) {
            combinations.filterByType(CombinationState.NOT_VERIFIED)
        } else {
            combinations.filterByType(CombinationState.NOT_VERIFIED, CombinationState.REJECTED)
        }
        return notVerified.filterByTypes(CombinationType.BELA).singleOrNull()
    }

    override fun findCombinationWithCard(card: Card, combinations: List<CombinationDetails>, oneTryToProtectBella: Boolean): CombinationDetails? {
        val oneCombination = selectBelaCombination(combinations, oneTryToProtectBella)
        // The bela is returned only when the given card is one of its cards, so any other card
        // gives null even when a bela exists.
        return if (oneCombination != null && card in oneCombination.combinationCards) {
            oneCombination
        } else null
    }

    override fun findCombination(type: CombinationType, cards: List<Card>, round: Round): CombinationDetails? {
        return when (type) {
            CombinationType.SEVEN_TRUMP -> sevenTrumpCombination(cards, round.requiredTrump)
            CombinationType.FOUR_SEVENS -> fourSevensCombination(cards)
            else -> {
                logger.warn("CombinationCheckerProvider", "Can't support this combination type $type")
                null
            }
        }
    }

    override fun getCombinations(
        playerId: String,
        playerCards: List<Card>,
        players: List<PlayablePlayer>,
        trump: Suit,
        config: GameConfig
    ): List<CombinationDetails> {
        // cards in row combinations
        val cardsInRowCombinationTypes: List<CombinationType> = config.rules.combinationTypes
            .filter { it in CombinationType.cardsInRowTypes() }
            .sortedWith(rankComparator(false))
        // The set keeps the order of the sorted types, and its first element becomes
        // checkFromIndex; first() throws NoSuchElementException if the rules enable no run type.
        val cardsInRowSizes = cardsInRowCombinationTypes.map { Combinable.types.getCombinationCardSize(it) }
        val cardsInRowCardSize = cardsInRowSizes.toSet()
        val cardsInRowList = combinationsCheckerProvider.findCardsInRowCombinations(
            cards = playerCards, supportedCombinations = cardsInRowCardSize, checkFromIndex = cardsInRowCardSize.first()
        )

        // card names combinations
        val cardsWithTheSameNameCombinationTypes = config.rules.combinationTypes
            .filter { it in CombinationType.sameCardNameTypes() }.sortedWith(rankComparator(false))
        val cardsWithTheSameCardNames = cardsWithTheSameNameCombinationTypes.map {
            Combinable.types.getCombinationCardName(it)
        }
            .toSet()
        // Each enabled same-name type is mapped to its card name, so the finder only reports
        // groups of those names.
        val cardsWithTheSameNameInRow = combinationsCheckerProvider
            .findSameCardsNumberCombinations(playerCards, includeCardNames = cardsWithTheSameCardNames)

        // A run may turn into several combinations when it is split, while each same-name group
        // turns into one; flatten joins both into a single list with the runs first.
        return (cardsInRowList
            .map { createSevenInRowCombinations(playerId, it, players, trump, config, cardsInRowCardSize) } +
                cardsWithTheSameNameInRow.map { createCombinationFromCards(playerId, it, players, config) }).flatten()
    }

    override fun getBestCombination(
        playerId: String,
        playerCards: List<Card>,
        players: List<PlayablePlayer>,
        trump: Suit,
        config: GameConfig
    ): CombinationDetails? {
        val bella = Combinable.types.getCombinationCardSize(CombinationType.BELA)
        // Exactly one matching group must be found, otherwise no bela is returned.
        val bellaCards = combinationsCheckerProvider.findCardsInRowCombinations(
            playerCards, setOf(bella), includeCardNames = setOf(CardName.DAME, CardName.KING), suit = trump
        ).singleOrNull()
        val playerNumber = CombinationDetails.findNumberOfPlayer(playerId, players)
        return bellaCards?.run {
            combinationsFactory.createFull(
                CombinationType.BELA,
                Combinable.types.getCombinationPoints(CombinationType.BELA, config),
                playerNumber, this
            )
        }
    }

    override fun getVerifiedCombinations(combinations: List<CombinationDetails>): List<CombinationDetails> {
        return combinations.filterGroupOne().filterByType(CombinationState.NOT_VERIFIED)
    }

// helpers

    fun fourSevensCombination(cards: List<Card>): CombinationDetails? {
        val sevenCombinations = cards.filterByCardName(CardName.SEVEN)
        // Exactly four sevens are needed; with fewer the result is null.
        return if (sevenCombinations.size == 4) {
            combinationsFactory.createWithCards(CombinationType.FOUR_SEVENS, sevenCombinations)
        } else null
    }

    fun sevenTrumpCombination(cards: List<Card>, trump: Suit): CombinationDetails? {
        // Only the first seven of the trump suit is used, which gives a one-card combination.
        return cards.filterByCardName(CardName.SEVEN).firstOrNull { it.suit == trump }?.run {
            combinationsFactory.createWithCards(CombinationType.SEVEN_TRUMP, listOf(this))
        }
    }

    private fun createSevenInRowCombinations(
        playerId: String,
        cardCombination: List<Card>,
        players: List<PlayablePlayer>,
        trump: Suit,
        config: GameConfig,
        settingCardSizes: Set<Int>
    ): List<CombinationDetails> {
        val c = Combinable.types
        val inRowType = c.getInRowCombinationType(cardCombination.size)
        val localRejectedCombinations = mutableSetOf<CombinationReason>()

        val listOfCombinationCards = mutableListOf<List<Card>>()
        if (inRowType == CombinationType.SEVEN_IN_ROW) {
            // Whether the run counts as trump is judged only by the suit of its last card.
            val isCombinationHighest = cardCombination.last().suit == trump
            // when the rule allows seven in row only in trump, a non-trump one is split into shorter combinations
            if (config.rules.sevensInRowOnlyFromTrump && !isCombinationHighest) {
                // The seven-in-row size is removed so the run is searched again only with the
                // shorter enabled sizes: if the enabled sizes were {3, 4, 7} and 7 were the
                // seven-in-row size, the search would use {3, 4}. The same reason set is passed to
                // every combination built below.
                val newCardCombinationSizes = settingCardSizes.toMutableSet()
                newCardCombinationSizes.remove(c.getCombinationCardSize(CombinationType.SEVEN_IN_ROW))
                val newCombinations = combinationsCheckerProvider.findCombinations(cardCombination, newCardCombinationSizes)
                localRejectedCombinations.add(CombinationReason.REJECTED_NOT_TRUMP_SEVEN_IN_ROW_COMBINATION)
                listOfCombinationCards.addAll(newCombinations)
            } else {
                // add all cards as a new combination
                listOfCombinationCards.add(cardCombination)
            }
        } else {
            // add all cards as a new combination
            listOfCombinationCards.add(cardCombination)
        }
        val playerNumber = CombinationDetails.findNumberOfPlayer(playerId, players)
        return listOfCombinationCards.map { cardsList ->
            val type = c.getInRowCombinationType(cardsList.size)
            val points = c.getCombinationPoints(type, config)
            combinationsFactory.createFull(type, points, playerNumber, cardsList, localRejectedCombinations)
        }
    }

    private fun createCombinationFromCards(
        playerId: String,
        cardCombination: List<Card>,
        players: List<PlayablePlayer>,
        config: GameConfig
    ): List<CombinationDetails> {
        // The type is chosen by the card name of the group's last card, and each same-name group
        // gives exactly one combination.
        val type = Combinable.types.getFourCardsCombinationType(cardCombination.last().cardName)
        val playerNumber = CombinationDetails.findNumberOfPlayer(playerId, players)
        return listOf(
            combinationsFactory.createFull(
                type = type, points = Combinable.types.getCombinationPoints(type, config),
                numberOfPlayer = playerNumber, cards = cardCombination
            )
        )
    }
}
