/*
 * Scores a round of play, and also scores single combinations, card hands and team tallies. The
 * main path is buildRoundResult. It builds one calculator cell per team in team modes, or one per
 * player otherwise, and fines cells that took no cards. It then compares the playing cell's total
 * with every other cell to settle the contract, moving points and bonuses between cells. Only
 * after that does it ask PointsWinnersProvider for winners. The cells are changed in place by each
 * step, so the fine, the contract resolution and the final reads must stay in this order.
 */
package scoring

import app.card.rank.Card
import app.card.rank.Suit
import app.game.GameConfig
import app.game.PlayersMode
import app.game.history.PointItem
import app.game2.Rules
import app.model.CombinationDetails
import app.model.CombinationFactory
import app.model.CombinationState
import app.model.CombinationType
import app.player2.ContractState
import app.round.Round
import app.scoring.CalculatedPoints
import app.scoring.CapturePolicy
import app.scoring.ContractStatus
import app.scoring.PlayerPointsCalculatorDecorator
import app.scoring.PlayerPointsCalculatorModel
import app.scoring.PointsCell
import dealer.DealerStrategy
import app.card.rank.getCardPoints
import app.card.rank.getCardPointsByValue
import game.user.JassPlayer
import game.user.findOnlyReadyPlayer
import game.user.toGameResult
import logging.Logger2
import winners.PointsWinnersProvider
import teams.TeamsLogicProvider

class DefaultRoundScoring(
    private val teamsLogicProvider: TeamsLogicProvider,
    private val pointsWinnersProvider: PointsWinnersProvider,
    private val combinationsFactory: CombinationFactory,
    private val logger: Logger2,
) : RoundScoring {

    /**
     * The result is a Float so that halving keeps fractions: a rejected 15-point combination
     * scores 7.5, while a verifying 50-point one scores 50.0.
     */
    override fun scoreCombination(combination: CombinationDetails): Float {
        val points = combination.getPointsOrZero().toFloat()
        // Combinations that were not accepted count only half
        return when (combination.state) {
            CombinationState.NOT_VERIFIED,
            CombinationState.VERIFYING,
            CombinationState.ACCEPTED,
                -> points

            CombinationState.NOT_ACCEPTED,
            CombinationState.REJECTED,
            CombinationState.CANCELED,
                -> points / 2
        }
    }

    /**
     * Gives one PointItem per cell, naming every player in that cell and carrying the cell's
     * totalFinalGamePoints.
     */
    override fun toTeamScores(points: List<PointsCell>): List<PointItem> {
        return points.map { cell ->
            PointItem(
                players = cell.playersPoints.map { it.playerId },
                points = cell.totalFinalGamePoints,
            )
        }
    }

    /**
     * In team modes each team's earnedPoints are summed, so two partners with 40 and 60 give one
     * item worth 100. Otherwise each player gets an item of their own.
     */
    override fun calculateTeamScores(players: List<JassPlayer>, config: GameConfig): List<PointItem> {
        return if (config.playersMode.isTeamMode()) {
            teamsLogicProvider
                .getTeams(players)
                .map { team ->
                    PointItem(
                        players = team.map { it.userInfo.playerId },
                        points = team.map { it.points }.sumOf { it.earnedPoints },
                    )
                }
        } else {
            players.map { PointItem(players = listOf(it.userInfo.playerId), points = it.points.earnedPoints) }
        }
    }

    /**
     * Adds up a value for each card in the hand. Only EQUAL_HAND_BY_VALUE passes the whole hand to
     * the per-card function, so a card's value there can depend on the other cards held. Every
     * other strategy values a card by the trump alone.
     */
    override fun calculateCardPoints(playerCards: List<Card>, selectedTrump: Suit, dealerStrategy: DealerStrategy): Float {
        var points = 0
        when (dealerStrategy) {
            DealerStrategy.FAKE,
            DealerStrategy.BASED_ON_PREVIOUS,
            DealerStrategy.REQUEST_HOST_STANDARD,
            DealerStrategy.STANDARD,
            DealerStrategy.RANDOM_ORG,
            DealerStrategy.RANDOM_ORG_SIGNED,
            DealerStrategy.EQUAL_HAND_BY_POINTS,
                -> playerCards.forEach { card ->
                    points += card.getCardPoints(selectedTrump)
                }

            DealerStrategy.EQUAL_HAND_BY_VALUE -> playerCards.forEach { card ->
                points += card.getCardPointsByValue(selectedTrump, playerCards)
            }
        }
        return points.toFloat()
    }

    override fun buildRoundResult(
        players: List<JassPlayer>,
        config: GameConfig,
        round: Round,
    ): CalculatedPoints {
        val trump = round.requiredTrump
        // The ready player found here is treated as the one who played the contract, and their
        // cell is marked as playing.
        val player = players.findOnlyReadyPlayer()
        val playerCells = buildPlayerCells(config.playersMode, player.playerId, trump, players)
        // The no-bribes fine must be applied before resolveWinner so that it counts in the totals
        // being compared.
        applyRules(playerCells, config.rules)
        // resolveWinner changes the cells as well as returning the status, so the winner lookups
        // below see points after transfers.
        val status = resolveWinner(config, playerCells, combinationsFactory)
        val roundWinners = pointsWinnersProvider.getRoundWinners(status, playerCells, trump)
        val earnedBiggestPointPlayer = pointsWinnersProvider.getEarnedBiggestPointPlayer(status, playerCells, trump)
        val gameWinners = pointsWinnersProvider.getGameWinners(status, playerCells, trump, config)

        return CalculatedPoints(
            earnedBiggestPoint = earnedBiggestPointPlayer.playerId,
            roundWinners = roundWinners.playersPoints.map { it.playerId },
            gameWinners = gameWinners?.playersPoints?.map { it.playerId },
            roundMaxPoint = playerCells.sumOf { it.sumRoundPoints(status) },
            points = playerCells.map { it.toGameResult(status) },
        )
    }

    /**
     * Moves the other cells' summed bonus contract points to the winners as a
     * BONUS_CONTROVERSIAL_CONTRACT combination. It then accepts the winners' verified bonuses and
     * cancels those of every other cell.
     */
    private fun applyBonus(
        playersWhoWins: PlayerPointsCalculatorDecorator,
        otherPlayers: List<PlayerPointsCalculatorDecorator>,
        combinationsFactory: CombinationFactory,
    ) {
        // Winners receive the bonus contract points of all other players
        with(PlayerPointsCalculatorDecorator.Companion) {
            playersWhoWins
                .playersPoints
                .distributePoints(
                    otherPlayers
                        .flatMap { it.playersPoints }
                        .sumOf { it.sumBonusContractPoints() },
                    type = CombinationType.BONUS_CONTROVERSIAL_CONTRACT,
                    combinationsFactory = combinationsFactory,
                )
        }
        playersWhoWins.playersPoints.forEach { it.acceptVerifiedBonuses() }
        otherPlayers.flatMap { it.playersPoints }.forEach { it.cancelVerifiedBonuses() }
    }

    private fun applyRules(
        playersContainers: List<PlayerPointsCalculatorDecorator>,
        rules: Rules,
    ) {
        // In team mode the check covers the whole team, so a team is fined only when its cell as a
        // whole has no earned cards.
        playersContainers.filter { it.hasEarnedCards().not() }.forEach {
            it.onNoBribesFine(rules, combinationsFactory, logger)
        }
    }

    /**
     * Exactly one returned cell must have isPlaying true, because resolveWinner uses single and
     * throws otherwise. In team mode the teams are split starting from the first player in the
     * list.
     */
    private fun buildPlayerCells(
        playersMode: PlayersMode,
        playerWhoPlayedId: String,
        trump: Suit,
        players: List<JassPlayer>,
    ): List<PlayerPointsCalculatorDecorator> {
        return if (playersMode.isTeamMode()) {
            val split = teamsLogicProvider.splitTeams(players.first().playerId, players)
            val firstTeamPlayers = teamsLogicProvider
                .getFirstTeamPlayers(split, players)
                .map { it.toCalculatorModel(trump) }
            val secondTeamPlayers = teamsLogicProvider
                .getSecondTeamPlayers(split, players)
                .map { it.toCalculatorModel(trump) }

            listOf(
                PlayerPointsCalculatorDecorator(
                    isPlaying = firstTeamPlayers.any { it.playerId ==  playerWhoPlayedId },
                    playersPoints = firstTeamPlayers,
                ),
                PlayerPointsCalculatorDecorator(
                    isPlaying = secondTeamPlayers.any { it.playerId ==  playerWhoPlayedId },
                    playersPoints = secondTeamPlayers,
                ),
            )
        } else {
            players.map {
                PlayerPointsCalculatorDecorator(
                    isPlaying = it.playerId == playerWhoPlayedId,
                    playersPoints = listOf(it.toCalculatorModel(trump)),
                )
            }
        }
    }

    /**
     * Picks who captures the failed side's points under the capture policy and gives them that
     * total as BONUS_FAILED_CONTRACT. Only after that does it apply the failed-contract handling
     * to the playing cell.
     */
    private fun applyLostRound(
        roundLostState: ContractStatus,
        playersWhoPlaying: PlayerPointsCalculatorDecorator,
        otherPlayers: List<PlayerPointsCalculatorDecorator>,
        playerWithHigherPoints: List<PlayerPointsCalculatorDecorator>,
        rules: Rules,
        combinationsFactory: CombinationFactory,
    ) {
        val playersWhoEarnBonusPoints = when (rules.pointsDistributeMode) {
            CapturePolicy.ALL -> otherPlayers

            // Takes the first cell in TotalPointsComparator order and keeps every higher-scoring
            // cell whose playersPoints list equals that cell's list.
            CapturePolicy.HIGHEST_PLAYER -> playerWithHigherPoints.let {
                it.first()
                    .let { checkPlayer -> it.filter { it.playersPoints == checkPlayer.playersPoints } }
            }

            // Every cell that scored strictly more than the playing side captures the points.
            CapturePolicy.HIGHER_THEN_FAILED_PLAYER -> playerWithHigherPoints
        }

        // The failed player's total points go to the players chosen by the capture policy
        with(PlayerPointsCalculatorDecorator.Companion) {
            playersWhoEarnBonusPoints
                .flatMap {
                    it.playersPoints
                }
                .distributePoints(
                    playersWhoPlaying.totalPoints(),
                    type = CombinationType.BONUS_FAILED_CONTRACT,
                    combinationsFactory = combinationsFactory,
                )
        }

        playersWhoPlaying.onFailedContract(roundLostState, rules, combinationsFactory, logger)
    }

    private fun resolveWinner(
        config: GameConfig,
        pointsCells: List<PlayerPointsCalculatorDecorator>,
        combinationsFactory: CombinationFactory,
    ): ContractStatus {
        // Throws if there is not exactly one playing cell.
        val playersWhoPlaying = pointsCells.single { it.isPlaying() }
        val otherPlayers = pointsCells.filter { it.isPlaying().not() }
        val playersWhoPlayingTotalPoints = playersWhoPlaying.totalPoints()
        // Keeps only cells strictly above the playing total. Suppose the playing side has 80:
        // others with 90 and 70 give [90] and the contract fails, others with 80 and 70 give an
        // empty list and a tie, and others with 60 and 70 mean it is fulfilled.
        val playerWithHigherPoints = otherPlayers
            .filter { it.totalPoints() > playersWhoPlayingTotalPoints }
            .sortedWith(PlayerPointsCalculatorDecorator.TotalPointsComparator)

        return when {
            // Someone outscored the playing side: the contract failed
            playerWithHigherPoints.isNotEmpty() -> {
                ContractStatus(
                    playerIds = playersWhoPlaying.getPlayerIds(),
                    roundContractState = ContractState.FAILED,
                ).also { status ->
                    applyLostRound(
                        roundLostState = status,
                        playersWhoPlaying = playersWhoPlaying,
                        otherPlayers = otherPlayers,
                        playerWithHigherPoints = playerWithHigherPoints,
                        rules = config.rules,
                        combinationsFactory = combinationsFactory,
                    )
                    // After the failed-contract transfer, the first outscoring cell in comparator
                    // order also takes the bonus contract points of every other cell, the failed
                    // playing cell included.
                    val winnerPlayer = playerWithHigherPoints.first()
                    applyBonus(
                        playerWithHigherPoints.first(),
                        pointsCells.filterNot { it == winnerPlayer },
                        combinationsFactory = combinationsFactory,
                    )
                }
            }

            else -> {
                // A tie with the playing side makes the contract controversial
                val isControversial = otherPlayers.any { it.totalPoints() == playersWhoPlayingTotalPoints }

                when {
                    isControversial -> {
                        // On a tie no points change hands; the playing side only gets bonus
                        // combinations added.
                        playersWhoPlaying.addBonusCombinations(combinationsFactory)
                        ContractStatus(
                            playerIds = playersWhoPlaying.getPlayerIds(),
                            roundContractState = ContractState.CONTROVERSIAL,
                        )
                    }

                    else -> {
                        // A fulfilled contract gives the playing side the bonus contract points of
                        // all the other cells.
                        applyBonus(playersWhoPlaying, otherPlayers, combinationsFactory = combinationsFactory)
                        ContractStatus(
                            playerIds = playersWhoPlaying.getPlayerIds(),
                            roundContractState = ContractState.FULFILLED,
                        )
                    }
                }
            }
        }
    }

    /**
     * The combinations are copied into a new mutable list, so combinations added during scoring go
     * into the model's list, not the player's.
     */
    private fun JassPlayer.toCalculatorModel(trump: Suit) = PlayerPointsCalculatorModel(
        playerId = playerId,
        amountOfBytes = options.failedContractsCount,
        beforeEarnedPoints = points.earnedPoints,
        trump = trump,
        earnedCards = points.earnedCards,
        combinations = points.combinations.toMutableList(),
    )
}
