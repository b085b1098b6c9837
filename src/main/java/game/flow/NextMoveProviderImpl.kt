/*
 * Picks the next scene and the next act of a round from string ids and the table state. Scenes
 * follow a fixed chain in which CHOOSE_PARTNER leads to TRADE, TRADE to EARN_POINTS and
 * EARN_POINTS to CALC_POINTS. The scene after WAITING or CALC_POINTS comes from the scene
 * selector. Inside TRADE and EARN_POINTS, moveActNextForScene picks the opening act and
 * moveActNext picks each act after it. A COMBINATION act is inserted when the rules allow four
 * sevens or seven trump and the evaluator finds a winner. An unknown scene, act or combination
 * throws BotException.
 */
package game.flow

import errors.BotException
import app.card.rank.Card
import app.client.jass.JassTable
import app.game.GameConfig
import gamelogic.GameLogicProvider
import app.model.CombinationType
import app.model.toCombination
import cardgame.combinations.CombinationEvaluator
import game.protocol.CombinationActData
import game.protocol.EarnPointsMapClientScene
import game.protocol.Scene
import game.protocol.TradeMapClientScene
import scenes.SceneSelector

/**
 * Holds no state of its own. Each decision reads the table it is given and hands rule checks,
 * combination search and scene choice to the three injected collaborators.
 */
class NextMoveProviderImpl(
    val gameLogicProvider: GameLogicProvider,
    val combinationsInteractor: CombinationEvaluator,
    val scenePositionProvider: SceneSelector,
) : NextMoveProvider {

    /**
     * isFirstRound is passed through so the selector can choose which scene follows CALC_POINTS.
     */
    override fun moveSceneNextFromCalcPoints(
        isFirstRound: Boolean,
        config: GameConfig,
    ): SceneNext.MoveSceneNext {
        return SceneNext.MoveSceneNext(
            scenePositionProvider.getNextSceneId(isFirstRound, config),
        )
    }

    override fun moveSceneNextFromWaiting(config: GameConfig) =
        SceneNext.MoveSceneNext(scenePositionProvider.getFirstRoundSceneId(config))

    @Throws(BotException::class)
    override fun moveActNext(
        previousActId: String,
        table: JassTable,
        sceneData: Scene,
    ): ActNext {
        // Dispatches on the table's current scene id. The helpers then branch on
        // table.sceneInfo.actId, the act that just ended.
        return when (table.sceneInfo.sceneId) {
            "TRADE" -> moveNextActTradeScene(table)
            "EARN_POINTS" -> moveNextActEarnPointsScene(table)
            else -> throw BotException("moveActNext: Can't support this scene ${table.sceneInfo.sceneId}")
        }
    }

    @Throws(BotException::class)
    override fun moveSceneNext(
        previousSceneId: String,
        isFirstRound: Boolean,
        config: GameConfig,
    ): SceneNext {
        // CALC_POINTS is the only branch that uses isFirstRound, so the selector alone decides
        // whether another round starts after points are counted.
        return when (previousSceneId) {
            "WAITING" -> moveSceneNextFromWaiting(config)
            "TRADE" -> SceneNext.MoveSceneNext("EARN_POINTS")
            "EARN_POINTS" -> SceneNext.MoveSceneNext("CALC_POINTS")
            "CALC_POINTS" -> moveSceneNextFromCalcPoints(isFirstRound, config)
            "CHOOSE_PARTNER" -> SceneNext.MoveSceneNext("TRADE")
            else -> throw BotException("moveSceneNext: Can't support this scene $previousSceneId")
        }
    }

    @Throws(BotException::class)
    override fun moveActNextForScene(sceneData: Scene, table: JassTable): ActNext.MoveActNext? {
        // Chooses a scene's first act from its actionType. The scene object must be the matching
        // subclass, or BotException is thrown. Any other action type returns null, meaning there
        // is no act to open.
        return when (sceneData.actionType) {
            "TRADE" -> {
                if (sceneData is TradeMapClientScene) {
                    resolveTradeMove(sceneData, table)
                } else {
                    throw BotException("Required ${TradeMapClientScene::class.simpleName}, current scene is $sceneData")
                }
            }
            "EARN_POINTS" -> {
                if (sceneData is EarnPointsMapClientScene) {
                    resolveEarnPointsMove(sceneData, table)
                } else {
                    throw BotException("Required ${EarnPointsMapClientScene::class.simpleName}, current scene is $sceneData")
                }
            }
            else -> null
        }
    }

    /**
     * Four sevens is checked before seven trump, and PLAYER_TURN is the fallback. For example, if
     * four sevens wins, the scene opens with COMBINATION, and seven trump is checked later by
     * moveNextActEarnPointsScene.
     */
    private fun resolveEarnPointsMove(
        sceneData: EarnPointsMapClientScene,
        table: JassTable,
    ): ActNext.MoveActNext {
        findFourSevensCombination(sceneData.playersCards, table)?.let { return it }
        findSevenTrumpCombination("EARN_POINTS", sceneData.playersCards, table)?.let { return it }
        return ActNext.MoveActNext("PLAYER_TURN")
    }

    /**
     * TRADE opens with only the four-sevens check. Seven trump is checked after the PLAYER_TURN
     * act, in moveNextActTradeScene.
     */
    private fun resolveTradeMove(
        sceneData: TradeMapClientScene,
        table: JassTable,
    ): ActNext.MoveActNext {
        findFourSevensCombination(sceneData.playersCards, table)?.let { return it }
        return ActNext.MoveActNext("PLAYER_TURN")
    }

    private fun findFourSevensCombination(
        playerCards: Map<String, List<Card>>,
        table: JassTable,
    ): ActNext.MoveActNext? {
        // The evaluator runs only when the rules, players and spectators allow four sevens. The
        // single winner becomes the only player whose turn it is in the COMBINATION act.
        if (gameLogicProvider.isFourSevensAllowed(table.players, table.spectators, table.config.rules)) {
            combinationsInteractor.findWinner(
                type = CombinationType.FOUR_SEVENS,
                playerCards = playerCards,
                party = table.gameInfo.round,
            )?.let { winner ->
                return ActNext.MoveActNext(
                    actId = "COMBINATION",
                    payload = CombinationActPayload(
                        playerTurnIds = listOf(winner.first),
                        combinations = listOf(winner.second).map { it.toCombination() },
                    )
                )
            }
        }
        return null
    }

    private fun findSevenTrumpCombination(
        sceneId: String,
        playerCards: Map<String, List<Card>>,
        table: JassTable,
    ): ActNext.MoveActNext? {
        // There are two gates: the rules must allow seven trump for this scene, trump suit and
        // deck, and the winner found must also pass isSevenTrumpWinner. A winner who fails the
        // second check returns null, just as if no combination existed.
        if (gameLogicProvider.isSevenTrumpAllowed(
                sceneId = sceneId,
                players = table.players,
                spectators = table.spectators,
                trumpSuit = table.trumpSuit,
                cardDeck = table.cardDeck,
                rules = table.config.rules,
            )
        ) {
            combinationsInteractor.findWinner(
                type = CombinationType.SEVEN_TRUMP,
                playerCards = playerCards,
                party = table.gameInfo.round,
            )?.let { winner ->
                if (gameLogicProvider.isSevenTrumpWinner(
                        playerId = winner.first,
                        players = table.players,
                        spectators = table.spectators
                    )
                ) {
                    return ActNext.MoveActNext(
                        actId = "COMBINATION",
                        payload = CombinationActPayload(
                            playerTurnIds = listOf(winner.first),
                            combinations = listOf(winner.second).map { it.toCombination() },
                        )
                    )
                }
            }
        }
        return null
    }

    /**
     * Act order in EARN_POINTS: a four-sevens COMBINATION is followed by a seven-trump check, a
     * seven-trump COMBINATION by PLAYER_TURN, and PLAYER_TURN finishes the scene. So the longest
     * path is COMBINATION(FOUR_SEVENS), COMBINATION(SEVEN_TRUMP), PLAYER_TURN, finish.
     */
    @Throws(BotException::class)
    private fun moveNextActEarnPointsScene(table: JassTable): ActNext {
        return when (table.sceneInfo.actId) {
            "PLAYER_TURN" -> ActNext.FinishActNext
            "COMBINATION" -> {
                val combinationData = table.sceneInfo.actData
                if (combinationData is CombinationActData) {
                    when (combinationData.combinationType) {
                        CombinationType.FOUR_SEVENS -> {
                            // Hands are built here from the table's players, not from the scene
                            // data used by resolveEarnPointsMove.
                            findSevenTrumpCombination(
                                sceneId = "EARN_POINTS",
                                playerCards = table.players.associate { it.playerId to it.cards },
                                table = table
                            ) ?: ActNext.MoveActNext("PLAYER_TURN")
                        }
                        CombinationType.SEVEN_TRUMP -> {
                            ActNext.MoveActNext("PLAYER_TURN")
                        }
                        else -> {
                            throw BotException("moveNextActEarnPointsScene: Can't support this combination $combinationData")
                        }
                    }
                } else {
                    throw BotException("Required ${CombinationActData::class.simpleName}, current act is $combinationData")
                }
            }
            else -> throw BotException("moveNextActEarnPointsScene: Can't support this act ${table.sceneInfo.actId}")
        }
    }

    /**
     * Act order in TRADE: PLAYER_TURN is followed by a seven-trump check or else finishes, a
     * four-sevens COMBINATION goes back to PLAYER_TURN, and a seven-trump COMBINATION finishes.
     * For example, four sevens at the opening gives COMBINATION, then PLAYER_TURN, then
     * COMBINATION(SEVEN_TRUMP) if allowed, then finish.
     */
    @Throws(BotException::class)
    private fun moveNextActTradeScene(table: JassTable): ActNext {
        return when (table.sceneInfo.actId) {
            "PLAYER_TURN" -> {
                findSevenTrumpCombination(
                    sceneId = "TRADE",
                    playerCards = table.players.associate { it.playerId to it.cards },
                    table = table
                ) ?: ActNext.FinishActNext
            }
            "COMBINATION" -> {
                val combinationData = table.sceneInfo.actData
                // The act data must be CombinationActData, and only the FOUR_SEVENS and
                // SEVEN_TRUMP types are accepted.
                if (combinationData is CombinationActData) {
                    when (combinationData.combinationType) {
                        CombinationType.FOUR_SEVENS -> ActNext.MoveActNext(
                            actId = "PLAYER_TURN",
                        )
                        CombinationType.SEVEN_TRUMP -> ActNext.FinishActNext
                        else -> throw BotException("moveNextActTradeScene: Can't support this combination $combinationData")
                    }
                } else {
                    throw BotException("Required ${CombinationActData::class.simpleName}, current act is $combinationData")
                }
            }
            else -> throw BotException("moveNextActTradeScene: Can't support this act ${table.sceneInfo.actId}")
        }
    }
}
