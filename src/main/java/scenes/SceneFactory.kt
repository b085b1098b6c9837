/*
 * Builds scene and act payloads from a JassTable, dispatching on string ids. createSceneData
 * routes each scene id to a builder. The trade scene shuffles a deck, resets each player and deals
 * initial hands. The earn-points scene deals the remaining deck cards and evaluates combinations
 * over held plus dealt cards, and the calc-points scene scores the round and, when there are round
 * winners, rating changes. createActData builds the act payload for the current scene, reading
 * previous act data from table.sceneInfo; unsupported id combinations end in error(), which throws
 * IllegalStateException.
 */
package scenes

import app.carddeck.CardDeckRequestUserData
import app.carddeck.UserInfoData
import cardgame.combinations.CombinationEvaluator
import app.config.DealerConfig
import dealer.CardDeckFactory
import dealer.HandDistributor
import errors.BotException
import app.game.PlayersMode
import app.game.PointsMode
import logging.Logger
import app.model.CombinationType
import app.model.toCombination
import app.model.filterBela
import app.model.sortedByOrder
import options.PlayerOptionsInteractor
import game.player.requirePlayerById
import game.protocol.SceneNamed
import game.protocol.CalcPointsScene
import game.protocol.ChoosePartnerSceneData
import game.protocol.Scene
import game.protocol.CombinationActData
import game.protocol.EarnPointsMapClientScene
import game.protocol.PlayersTurnActData
import game.protocol.TradeMapClientScene
import game.protocol.WaitingClientScene
import card.random.pool.GameCardDeckService
import app.random2.RandomData
import rating.UserRatingInteractor
import rating.toRatingInput
import game.reducer2.PlayerReducer
import game.flow.CombinationActPayload
import game.flow.ActPayload
import scoring.RoundScoring
import app.client.jass.JassTable
import app.rating.RatingChange
import app.tag.ActionResolver
import game.user.findOnlyQualifiedPlayer

class SceneFactory(
    private val dealerInteractor: CardDeckFactory,
    private val cardsInteractor: HandDistributor,
    private val pointsInteractor: RoundScoring,
    private val playerOptionsInteractor: PlayerOptionsInteractor,
    private val combinationsInteractor: CombinationEvaluator,
    private val playerSceneReducer: PlayerReducer,
    private val playerTurnInteractor: ActionResolver,
    private val userRatingInteractor: UserRatingInteractor,
    private val randomPoolProvider: GameCardDeckService,
    private val dealerConfig: DealerConfig,
    private val logger: Logger,
) {
    /**
     * Branches first on actId, then, for PLAYER_TURN, on sceneData.actionType. A mismatched scene
     * object throws BotException, but a COMBINATION payload of another type, or null, fails on the
     * hard cast with an exception that is not a BotException, and unknown ids reach error().
     */
    @Throws(BotException::class)
    fun createActData(
        actId: String,
        sceneData: Scene,
        payload: ActPayload?,
        table: JassTable,
    ): SceneNamed = when (actId) {
        "COMBINATION" -> {
            val combinationPayload = payload as CombinationActPayload
            CombinationActData(
                combinationPayload.playerTurnIds,
                combinationPayload.combinations
            )
        }
        "PLAYER_TURN" -> when (sceneData.actionType) {
            "TRADE" -> {
                // The safe cast turns a wrong scene type into a BotException that names the actual
                // scene.
                val scene = sceneData as? TradeMapClientScene
                    ?: throw BotException("Required ${TradeMapClientScene::class.simpleName}, current scene is $sceneData")
                // Turn tags are resolved starting from the player who shuffled, using the table's
                // players and rules.
                val findTagsPlayers = playerTurnInteractor.findTurnTag(
                    currentPlayerTurnId = scene.whoShuffleCardsPlayerId,
                    players = table.players,
                    rules = table.config.rules
                )
                // Trade turns never carry recalculated combinations, so the second argument is
                // null.
                PlayersTurnActData(findTagsPlayers, null)
            }
            "EARN_POINTS" -> {
                val scene = sceneData as? EarnPointsMapClientScene
                    ?: throw BotException("Required ${EarnPointsMapClientScene::class.simpleName}, current scene is $sceneData")
                // Recalculation only runs when the last act stored on the table was a combination
                // act; any other act data gives null.
                val combinationAct = table.sceneInfo.actData as? CombinationActData
                val repeatCombinations = if (combinationAct != null) {
                    repeatSevenTrumpCombinations(combinationAct, table)
                } else null
                // The player who leads the first card takes the turn, together with any
                // recalculated combinations.
                PlayersTurnActData(scene.whoPutCardFirstPlayerId, repeatCombinations)
            }
            else -> error("""createActData: Can't support this scene ${sceneData.actionType}, and act $actId""")
        }
        else -> error("""createActData: Can't support this scene ${sceneData.actionType}, and act $actId""")
    }

    /**
     * Для игрока, объявившего комбинацию SEVEN_TRUMP на фазе EARN_POINTS, пересчитывает его комбинации.
     * Возвращает null, если пересчитанный список пуст и совпадает с исходным.
     */
    private fun repeatSevenTrumpCombinations(
        actData: CombinationActData,
        table: JassTable,
    ) = if (actData.combinationType == CombinationType.SEVEN_TRUMP && table.sceneInfo.sceneId == "EARN_POINTS") {
        val playerId = actData.playerId
        val player = table.players.requirePlayerById(playerId)
        // Original set comes from the player's combinations through filterBela; the recalculated
        // set uses player.cards, and both are ordered and turned into their client form so the
        // equality check compares like with like.
        val originalCombinations = player.points.combinations.filterBela().sortedByOrder().map { it.toCombination() }
        // Recalculated from the player's current cards and the round's required trump, so the
        // result can differ from the stored set.
        val changedCombination = combinationsInteractor.getCombinations(
            playerId = playerId,
            playerCards = player.cards,
            allPlayers = table.players,
            trump = table.gameInfo.round.requiredTrump,
            config = table.config
        ).sortedByOrder().map { it.toCombination() }
        when {
            // Because the list must already be empty, equality means the original was empty too.
            // Both lists empty gives null, and one stored combination with none now gives a map to
            // an empty list. Any non-empty recalculation gives a map even when it is unchanged.
            changedCombination.isEmpty() && changedCombination == originalCombinations -> null
            else -> mapOf(playerId to changedCombination)
        }
    } else null


    /**
     * Scores the round, logs out-of-range totals, computes rating changes only when the round has
     * winners, and assembles the client scene.
     */
    fun createCalcPointsData(table: JassTable): CalcPointsScene {
        val calculatedPoints =
            pointsInteractor.buildRoundResult(table.players, table.config, table.gameInfo.round)

        // Totals above the points mode's maximum are only logged; the result is still used
        // unchanged.
        if (calculatedPoints.points.any { it.totalPoints > table.config.pointsMode.maxPoints }) {
            logger.d(
                message = "createCalcPointsData: Some of players have wrong previous round points: $calculatedPoints"
            )
        }

        // When roundWinners is null, no ratings are calculated and the scene's rating map is null.
        val playerRatingData = calculatedPoints.roundWinners?.let { winners ->
            userRatingInteractor.calculate(
                ratingList = table.players.map { actor ->
                    val playerId = actor.playerId

                    val lastChange = actor.state.lastChange
                    // `&&` binds tighter than `||`: a player counts as bot if flagged, or if a
                    // recorded connection is not healthy over the game's duration so far.
                    val isBot = actor.userInfo.isBot || lastChange != null && lastChange.isHealthy(table.gameCreatedAtMillis).not()

                    val isWinner = winners.contains(playerId)
                    // single() needs exactly one points group holding the player: none throws
                    // NoSuchElementException, and two or more throw IllegalArgumentException.
                    val earnedPoints = calculatedPoints.points
                        .single { it.hasPlayer(playerId) }
                        .playersPoints
                        .requirePlayerById(playerId)
                        .finalGamePoints
                    actor.toRatingInput(isWinner, isBot, earnedPoints)
                },
                playersMode = table.config.playersMode,
                pointsMode = table.config.pointsMode
            )
        }
        val playersId = table.players.map { it.playerId }
        // Arguments are positional, so their order must follow CalcPointsScene's constructor;
        // ratings are keyed by playerId as old/new pairs.
        return CalcPointsScene(
            playersId,
            calculatedPoints.earnedBiggestPoint,
            calculatedPoints.roundWinners,
            calculatedPoints.gameWinners,
            calculatedPoints.roundMaxPoint,
            calculatedPoints.points,
            playerRatingData?.associate { it.playerId to RatingChange(it.oldRating, it.newRating) }
        )
    }

    /**
     * Deals the rest of the table's deck, evaluates each player's combinations over held plus
     * dealt cards, and names the leading player from the trade rules.
     */
    fun createEarnPointsData(table: JassTable): EarnPointsMapClientScene {
        val gameDeck = table.cardDeckOrThrow
        val cardsLeft = cardsInteractor.distributeCards(
            cards = gameDeck.cards,
            trumpCard = gameDeck.trumpCard,
            selectedTrump = table.gameInfo.round.requiredTrump,
            players = table.players,
            config = table.config
        )
        // getValue throws NoSuchElementException if the distribution has no entry for a player, so
        // every table player needs one.
        val playersCardsCombination = table.players.associate { player ->
            val tableCards = cardsLeft.playersCards.getValue(player.playerId)
            // A player holding 6 cards and dealt 3 is evaluated on all 9, though the scene carries
            // only the 3 dealt ones.
            val allCards = player.cards + tableCards
            player.playerId to allCards
        }
        val playersCombinations = combinationsInteractor.evaluateCombinations(
            playersCards = playersCardsCombination,
            players = table.players,
            selectedTrump = table.gameInfo.round.requiredTrump,
            config = table.config
        )
        // Every combination is turned into its client form before being sent to clients.
        val resetCombinations = playersCombinations.mapValues { it.value.map { it.toCombination() } }
        return EarnPointsMapClientScene(
            playersCards = cardsLeft.playersCards,
            combinations = resetCombinations,
            frezaCard = cardsLeft.frezaCard,
            whoPutCardFirstPlayerId = playerOptionsInteractor.findTradePlayer(
                table.players, table.config.rules
            ).playerId
        )
    }

    /**
     * Routes a scene id to its builder; it is suspend so it can call the suspending trade builder,
     * and unknown ids throw IllegalStateException via error().
     */
    suspend fun createSceneData(sceneId: String, table: JassTable): Scene {
        return when (sceneId) {
            "TRADE" -> createTradeSceneData(table)
            "CHOOSE_PARTNER" -> ChoosePartnerSceneData(
                playerTurnIds = listOf(table.players.findOnlyQualifiedPlayer().playerId)
            )
            "CALC_POINTS" -> createCalcPointsData(table)
            "WAITING" -> WaitingClientScene
            "EARN_POINTS" -> createEarnPointsData(table)
            else -> error("""createSceneData: Can't support this scene $sceneId""")
        }
    }

    /**
     * Order matters here. The trump-trade player is found first because each player is reset by
     * shuffleCards with an empty card list and that player's id. Initial hands are then dealt to
     * those reset players rather than to table.players.
     */
    suspend fun createTradeSceneData(table: JassTable): TradeMapClientScene {
        val trumpTradePlayer = playerOptionsInteractor.findTrumpTradePlayer(
            table.players, table.gameInfo.round, table.config
        )
        // Holds table.config.dealerStrategy, passed on as dealerStrategy; the fallback to
        // dealerConfig below shows it can be null.
        val pointsMode = table.config.dealerStrategy

        // Predefined card pack, if one was requested
        val gamePack = table.requestedCardDecks.firstOrNull()?.presetCards
        // Requested cards stay null when no deck was requested or the first one has no preset
        // cards; the round estimate comes from getRoundsCount.
        val cardDeck = dealerInteractor.createShuffledCardDeck(
            previousRound = table.gameInfo.previousRound,
            approximateRoundCountForGame = getRoundsCount(table.config.playersMode, table.config.pointsMode),
            userData = CardDeckRequestUserData(
                players = table.players.map { UserInfoData(id = it.playerId, name = it.userInfo.name) },
                gameId = table.gameId
            ),
            dealerStrategy = pointsMode,
            requestedCards = gamePack
        )
        val pool = table.players.map { player ->
            playerSceneReducer.shuffleCards(player, emptyList(), trumpTradePlayer.playerId)
        }
        val initialHandCards = cardsInteractor.distributeInitialHands(
            cards = cardDeck,
            players = pool,
            config = table.config
        )
        // With no random pool for this game, the scene's randomData is null.
        val randomData = randomPoolProvider.getGame(table.gameId)
        return TradeMapClientScene(
            playersCards = initialHandCards.playersCards,
            randomData = randomData?.run {
                // Indexes come from the pool's last round, so an empty rounds list throws
                // NoSuchElementException; the provider falls back to dealerConfig when the table
                // has no strategy.
                RandomData(
                    signature = signature,
                    id = poolId,
                    indexes = rounds.last().cards,
                    provider = table.config.dealerStrategy ?: dealerConfig.dealerStrategy
                )
            },
            trumpCard = initialHandCards.trumpCard,
            otherCards = initialHandCards.cardsLeft,
            whoShuffleCardsPlayerId = trumpTradePlayer.playerId
        )
    }

    /**
     * Gives the approximate round count per players and points mode, which is passed to the deck
     * factory. The when has no else, so a new mode value fails compilation until it is listed. For
     * example, FOUR_PLAYERS_BY_TEAM with MEDIUM gives 5, and TEST gives 1 in every mode.
     */
    fun getRoundsCount(playersMode: PlayersMode, pointsMode: PointsMode) = when (playersMode) {
        PlayersMode.TWO_PLAYERS -> when (pointsMode) {
            PointsMode.SMALL -> 4
            PointsMode.MEDIUM -> 6
            PointsMode.BIG -> 15
            PointsMode.TEST -> 1
        }
        PlayersMode.THREE_PLAYERS -> when (pointsMode) {
            PointsMode.SMALL -> 5
            PointsMode.MEDIUM -> 10
            PointsMode.BIG -> 18
            PointsMode.TEST -> 1
        }
        PlayersMode.FOUR_PLAYERS -> when (pointsMode) {
            PointsMode.SMALL -> 6
            PointsMode.MEDIUM -> 13
            PointsMode.BIG -> 15
            PointsMode.TEST -> 1
        }
        PlayersMode.FOUR_PLAYERS_BY_TEAM -> when (pointsMode) {
            PointsMode.SMALL -> 3
            PointsMode.MEDIUM -> 5
            PointsMode.BIG -> 11
            PointsMode.TEST -> 1
        }
    }
}
