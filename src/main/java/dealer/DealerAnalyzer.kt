/*
 * Decides which hand each player receives after trump is chosen, scoring every hand and matching
 * scores to players' existing hand factors. distributeEqualHands splits the PlayerHand entries by
 * happinessState. For the swappable pool, each cyclic rotation is scored through
 * buildSuitSelection, and pickBestVariant keeps the rotation whose score ranking best matches the
 * HappinessComparator order. NOT_SWAPPED hands are only scored, sorted into allPlayers order with
 * the rest, logged, and returned as playerId to cards. If the strategy is disabled or no player
 * already holds cards, the dealt cards are returned unchanged.
 */
package dealer

import app.card.rank.Card
import app.card.rank.Suit
import app.config.DealerConfig
import app.game.GameConfig
import app.rules.DeckRules
import cardgame.combinations.CombinationEvaluator
import game.player.PlayerOrderComparator
import game.player.requirePlayerById
import game.user.JassPlayer
import logging.Logger2
import scoring.RoundScoring
import kotlin.math.abs
import game.player.Player

class DealerAnalyzer(
    private val combinationsInteractor: CombinationEvaluator,
    private val pointsInteractor: RoundScoring,
    private val playerHappinessProvider: DeckRules,
    private val dealerConfig: DealerConfig,
    private val logger: Logger2
) : EqualHandsDealer {
    override fun distributeEqualHands(
        playersCards: List<PlayerHand>,
        allPlayers: List<JassPlayer>,
        selectedTrump: Suit,
        config: GameConfig
    ): Map<String, List<Card>> {
        // A strategy on the game config overrides the dealer default; buildSuitSelection resolves
        // it the same way.
        val strategy = config.dealerStrategy ?: dealerConfig.dealerStrategy
        // Если стратегия выключена, сразу независимое распределение
        if (!strategy.isEnabled()) {
            return playersCards.associate { it.playerId to it.distributedCards }
        }

        // Analysis runs only once some player already holds cards; otherwise control falls through
        // to the unchanged return at the end.
        val isDevAnalyticsCondition = allPlayers.any { it.cards.isNotEmpty() }
        if (isDevAnalyticsCondition) {
            // CAN_BE_NOT_HAPPY players are both swappable and put in the ignore set, which halves
            // their rank distance in pickBestVariant.
            val mainPool = playersCards.filter { player ->
                player.happinessState == PlayerHand.HappinessState.NOT_IGNORED ||
                        player.happinessState == PlayerHand.HappinessState.CAN_BE_NOT_HAPPY
            }
            // Players whose hands are fixed and do not participate in the swap analysis.
            val independentOfRotationsPlayers = playersCards.filter { player -> player.happinessState == PlayerHand.HappinessState.NOT_SWAPPED }
            val initIgnorePlayers = playersCards.filter { player -> player.happinessState == PlayerHand.HappinessState.CAN_BE_NOT_HAPPY }
            // --- Swap/rotation-based distribution ---
            val mainPoolSelections: List<CardHandDistributionInfo> = if (allPlayers.any { it.cards.isNotEmpty() } && mainPool.isNotEmpty()) {
                // select best suit variant – rotate `possibleCards` [mainPool]
                val rotatedSelections = this.rotations(mainPool)
                // Each rotation gives one full list of selections, one per pool player, so there
                // are as many variants as pool hands.
                val variants = rotatedSelections.map { rotatedSelectedPartition ->
                    buildSuitSelections(rotatedSelectedPartition, allPlayers, selectedTrump, config)
                }
                val ignorePlayers = initIgnorePlayers.map { it.playerId }.toSet();
                // An empty main pool yields no rotations, so it takes the other branch instead of
                // reaching pickBestVariant here.
                pickBestVariant(variants, allPlayers, ignorePlayers)
            } else {
                // select best suit variant – NOT rotate `possibleCards` [mainPool]
                val ignorePlayers = initIgnorePlayers.map { it.playerId }.toSet();
                rankSelections(mainPool, allPlayers, selectedTrump, config, ignorePlayers)
            }
            // --- Finalize logs and final distribution ---
            val independentSelections = independentOfRotationsPlayers.map {
                // Fixed hands are scored only for logging; cardsToDistribute stays the hand
                // already dealt to them.
                buildSuitSelection(it.playerId, it.possibleCards, it.distributedCards, allPlayers, selectedTrump, config)
            }
            // make sure all fixed-cards players are present in the final map
            val unionSelections = mainPoolSelections + independentSelections
            val order = allPlayers.map { it.playerId }
            // Puts the selections in the order of their playerId in allPlayers, so the log and the
            // result follow seating.
            val sortedSelections = unionSelections.sortedWith(PlayerOrderComparator(order))
            // [select_suit] trace
            sortedSelections.forEach {
                val player = requirePlayerById(allPlayers, it.playerId)
                // "first" marks a player who held no cards before this deal, "second" one who
                // already did.
                val selectWord = if (player.cards.isEmpty()) "first" else "second";
                logger.logDealer("hands analytics: select_suit $selectWord: " +
                        "${it.playerId}, " +
                        "factor: ${it.luckyFactor}, " +
                        "previousFactor: ${player.hand.factor}, " +
                        "value: ${it.value}, " +
                        "combinations: ${it.combinations.size}, " +
                        "trump: ${it.selectedTrump}, " +
                        "isUpdated: ${requirePlayerById(playersCards, it.playerId).distributedCards != it.cardsToDistribute}, " +
                        "ignoreOption: ${requirePlayerById(playersCards, it.playerId).happinessState} " +
                        "",
                )
            }
            // --- Build final distribution map ---
            val distributedMap = sortedSelections.associate { bs ->
                bs.playerId to bs.cardsToDistribute
            }
            return distributedMap
        }

        return playersCards.associate { it.playerId to it.distributedCards }
    }

    /**
     * For n hands returns n variants; variant k gives player j the hand at index (j + k) mod n.
     * Example with A, B, C and offset 1: A gets B's cards, B gets C's, C gets A's. Offset 0 is the
     * hands as dealt.
     */
    private fun rotations(
        playersCards: List<PlayerHand>
    ): List<List<PlayerHand>> {
        val possible = playersCards.map { it.possibleCards }
        val distributed = playersCards.map { it.distributedCards }
        return (0 until playersCards.size).map { offset ->
            var i2 = offset
            playersCards.map { it.playerId }.map { pid ->
                // wrap around to the first hand once past the end
                if (i2 !in playersCards.indices) i2 = 0
                val pCards = possible[i2]
                val rCards = distributed[i2]
                // The happinessState comes from the receiving player, not from the hand's source,
                // so ignore status stays with the player.
                val ignore = requirePlayerById(playersCards, pid).happinessState
                val hand = PlayerHand(pid, rCards, pCards, ignore)
                i2++
                hand
            }
        }
    }

    /**
     * Builds a CardHandDistributionInfo for given (possible) player cards.
     * `possibleCards` - is used for combinations and points calculation.
     * `distributedCards` - is used for final distribution.
     */
    fun buildSuitSelection(
        playerId: String,
        possibleCards: List<Card>,
        distributedCards: List<Card>,
        allPlayers: List<JassPlayer>,
        selectedTrump: Suit,
        config: GameConfig
    ): CardHandDistributionInfo {
        val p = requirePlayerById(allPlayers, playerId)
        // Scoring uses p.cards plus possibleCards, but only distributedCards are dealt, so the
        // scored hand and the dealt hand can differ.
        val cards = p.cards + possibleCards
        val cs = combinationsInteractor.getCombinations(playerId, cards, allPlayers, selectedTrump, config)
        // Build points using total possessed cards and combinations
        val strategy = config.dealerStrategy ?: dealerConfig.dealerStrategy
        val ps = pointsInteractor.calculateCardPoints(cards, selectedTrump, strategy)
        // Combination points are added to card points; the total is scaled into luckyFactor, which
        // the comparators sort on, while value keeps the raw total.
        val pp = cs.map { c -> pointsInteractor.scoreCombination(c) }.sum()
        val total = ps + pp
        val happ = playerHappinessProvider.scaleToDeck(total, config.playersMode, strategy)
        return CardHandDistributionInfo(
            playerId = playerId,
            luckyFactor = happ,
            value = total,
            allCards = cards,
            cardsToDistribute = distributedCards,
            combinations = cs,
            selectedTrump = selectedTrump
        )
    }

    /**
     * Scores every hand in input order with its own possible and distributed cards.
     */
    private fun buildSuitSelections(
        playersCards: List<PlayerHand>,
        allPlayers: List<JassPlayer>,
        selectedTrump: Suit,
        config: GameConfig
    ): List<CardHandDistributionInfo> {
        val pids = playersCards.map { it.playerId }
        return pids.map { pid ->
            val ph = requirePlayerById(playersCards, pid)
            buildSuitSelection(
                playerId = pid,
                possibleCards = ph.possibleCards,
                distributedCards = ph.distributedCards,
                allPlayers = allPlayers,
                selectedTrump = selectedTrump,
                config = config
            )
        }
    }

    /**
     * Reassigns scored hands by rank: zeroIgnoredSelections gives the highest-luckyFactor hand to
     * the first player in HappinessComparator(reverse = true) order.
     */
    private fun rankSelections(
        playersCards: List<PlayerHand>,
        allPlayers: List<JassPlayer>,
        selectedTrump: Suit,
        config: GameConfig,
        ignorePlayers: Set<String>
    ): List<CardHandDistributionInfo> {
        val pids = playersCards.map { it.playerId }
        val selectionsBase = buildSuitSelections(playersCards, allPlayers, selectedTrump, config)
        val sortedPlayers = pids.map { requirePlayerById(allPlayers, it) }
        return zeroIgnoredSelections(selectionsBase, sortedPlayers, ignorePlayers)
    }

    private fun sortPlayersByIgnore(
        allPlayers: List<JassPlayer>,
        ignorePlayers: Set<String>,
    ) = allPlayers.sortedWith(HappinessComparator(reverse = true, ignorePlayers))

    /**
     * sort2 is the target ranking of the pool players. Each variant is sorted by descending
     * luckyFactor, and the absolute gaps between each player's rank and target rank are summed,
     * halved for ignored players. The lowest sum wins. Example: target A, B, C and variant ranking
     * B, A, C gives 1 + 1 + 0 = 2, or 0.5 + 1 = 1.5 if A is ignored.
     */
    private fun pickBestVariant(
        handsVariants: List<List<CardHandDistributionInfo>>,
        allPlayers: List<JassPlayer>,
        ignorePlayers: Set<String>
    ): List<CardHandDistributionInfo> {
        if (handsVariants.isEmpty()) {
            // Without this guard, reduce on an empty list would throw
            // UnsupportedOperationException instead.
            throw NoSuchElementException()
        }
        val sort1 = sortPlayersByIgnore(allPlayers, ignorePlayers)
        // Restricts the target order to players in the variants; every rotation holds the same
        // player set, so the first variant is enough.
        val sort2 = sort1.map { it.playerId }.filter { id -> handsVariants.first().any { it.playerId == id } }
        return handsVariants.reduce { acc, cardHandDistributionInfos ->
            val variance1 = acc
                .sortedWith(PointsComparator())
                .mapIndexed { index1, cardsInfo ->
                    val index2 = sort2.indexOf(cardsInfo.playerId)
                    var distance = abs(index1 - index2).toFloat()
                    if (ignorePlayers.contains(cardsInfo.playerId)) distance /= 2
                    distance
                }
                .sum()
            val variance2 = cardHandDistributionInfos
                .sortedWith(PointsComparator())
                .mapIndexed { index1, cardsInfo ->
                    val index2 = sort2.indexOf(cardsInfo.playerId)
                    var distance = abs(index1 - index2).toFloat()
                    if (ignorePlayers.contains(cardsInfo.playerId)) distance /= 2
                    distance
                }
                .sum()
            // A strictly greater score is needed to switch, so on ties the earlier variant stays
            // and the unrotated deal wins equal cases.
            if (variance1 > variance2) cardHandDistributionInfos else acc
        }
    }

    /**
     * Hands keep their cards and take only a new playerId, so this moves whole hands between
     * players. Example: factors A 0.2 and B 0.8, both not ignored, with hands scoring 10 and 5: A
     * is ordered first and gets the 10 hand.
     */
    private fun zeroIgnoredSelections(
        hands: List<CardHandDistributionInfo>,
        allPlayers: List<JassPlayer>,
        ignorePlayers: Set<String>,
    ) = allPlayers
        .sortedWith(HappinessComparator(reverse = true, ignorePlayers))
        .map { it.playerId }
        .zip(hands.sortedWith(PointsComparator()))
        .map { pair -> pair.second.copy(playerId = pair.first) }

    companion object {
        /**
         * Tags every dealer message with "Dealer" through log2.
         */
        fun Logger2.logDealer(message: String) = log2("Dealer", message)

        /**
         * Same logging for callers that do not bring the extension into scope.
         */
        fun log(logger: Logger2, message: String) = logger.logDealer(message)
    }
}

/**
 * The plain-function form of game.player.requirePlayerById that the analyzer above uses.
 */
private fun <T : Player> requirePlayerById(players: List<T>, id: String): T = players.requirePlayerById(id)
