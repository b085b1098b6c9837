/*
 * Applies incoming scene updates to a JassTable. reduceScene is the entry point: it rejects a
 * repeated payload, runs the end-of-round cleanup when the previous scene was CALC_POINTS, and
 * then hands off to onCurrentScene. onCurrentScene switches on the scene id. TRADE deals cards and
 * builds the deck, CALC_POINTS records round results, and EARN_POINTS distributes cards and merges
 * them into the deck. CHOOSE_PARTNER and WAITING only store scene info, and any other id throws
 * BotException. Each accepted scene stores a new SceneInfo and may append to game history.
 */
package game.reducer2

import app.cards.CardDeck
import app.client.jass.JassTable
import dealer.DealerStrategy
import dealer.DealerReducer
import game.history.GameHistoryReducer
import game.history.TableReducer
import game.protocol.CalcPointsScene
import game.protocol.EarnPointsMapClientScene
import game.protocol.Scene
import game.protocol.SceneNamed
import game.protocol.TradeMapClientScene
import game.scene.SceneInfo
import game.user.findOnlyReadyPlayer
import game.user.mapToGameAnalytics
import params.GameParamsProvider
import errors.BotException

class TableSceneReducer(
    val playerSceneReducer: PlayerReducer,
    val playerTurnMechanicReducer: PlayerTurnMechanicReducer,
    val tableLifecycleReducer: TableReducer,
    val gameHistoryReducer: GameHistoryReducer,
    val dealerReducer: DealerReducer,
    val gameParamsProvider: GameParamsProvider,
) {

    @Throws(BotException::class)
    fun onCurrentScene(
        sceneId: String,
        sceneData: Scene?,
        actId: String?,
        actData: SceneNamed?,
        table: JassTable,
        previousSceneId: String?
    ): JassTable {
        val sceneInfo = SceneInfo(sceneId, previousSceneId, actId, sceneData, actData)
        val players = table.players
        return when(sceneId) {
            "TRADE" -> {
                if (sceneData !is TradeMapClientScene) {
                    throw BotException(
                        "Required ${TradeMapClientScene::class.simpleName}, current scene is $sceneData"
                    )
                }
                val cardDeck = CardDeck(
                    cards = sceneData.otherCards,
                    trumpCard = sceneData.trumpCard
                )
                val playerIdToCards = sceneData.playersCards
                val updatedPlayers =
                    players.map { player ->
                        val cards = playerIdToCards.getValue(player.playerId)
                        playerSceneReducer.shuffleCards(
                            player,
                            cards,
                            sceneData.whoShuffleCardsPlayerId
                        )
                    }
                // with host-standard dealing the last requested deck is dropped
                val fixedRequestedCardDecks =
                    if (table.requestedCardDecks.isNotEmpty() &&
                        table.config.dealerStrategy == DealerStrategy.REQUEST_HOST_STANDARD
                    ) {
                        // For example, three requested decks become the first two. The isNotEmpty
                        // check keeps an empty list unchanged, because take would reject a
                        // negative count.
                        table.requestedCardDecks.take(table.requestedCardDecks.size - 1)
                    } else {
                        table.requestedCardDecks
                    }
                table.copy(
                    players = updatedPlayers,
                    sceneInfo = sceneInfo,
                    cardDeck = cardDeck,
                    requestedCardDecks = fixedRequestedCardDecks,
                    gameHistory = gameHistoryReducer.shuffleCards(
                        cardDeck,
                        sceneData.randomData,
                        sceneData.whoShuffleCardsPlayerId,
                        playerIdToCards,
                        table.gameHistory
                    )
                )
            }
            "CHOOSE_PARTNER" -> table.copy(
                sceneInfo = sceneInfo
            )
            "CALC_POINTS" -> {
                if (sceneData !is CalcPointsScene) {
                    throw BotException(
                        "Required ${CalcPointsScene::class.simpleName}, current scene is $sceneData"
                    )
                }
                // The single ready player is the one whose suit combination and committed player
                // ids are looked up below.
                val nextGamerPlayerId = players.findOnlyReadyPlayer().playerId
                val updatedPlayers = players.map {
                    playerSceneReducer.applySceneData(it, sceneData)
                }

                table.copy(
                    players = updatedPlayers,
                    sceneInfo = sceneInfo,
                    gameHistory = gameHistoryReducer.applyRoundResults(
                        sceneData.points,
                        table.gameHistory,
                        sceneData.getCombinationForSuit(nextGamerPlayerId),
                        roundCommitted = sceneData.getPlayerIdsForSuit(nextGamerPlayerId).toTypedArray(),
                        roundWinners = sceneData.roundWinners.toTypedArray(),
                        gameWinners = sceneData.gameWinners?.toTypedArray(),
                        playersGameAnalytics = if (sceneData.hasGameWinners()) {
                            // Per-player analytics are built only when the scene reports game
                            // winners; otherwise null is passed.
                            updatedPlayers.map { pl ->
                                pl.mapToGameAnalytics(table.gameCreatedAtMillis)
                            }
                        } else {
                            null
                        },
                        playersAchievements = sceneData.achievements
                    )
                )
            }
            "WAITING" -> table.copy(
                sceneInfo = sceneInfo
            )
            "EARN_POINTS" -> {
                if (sceneData !is EarnPointsMapClientScene) {
                    throw BotException(
                        "Required ${EarnPointsMapClientScene::class.simpleName}, current scene is $sceneData"
                    )
                }
                // The table must already hold a card deck, such as the one built in TRADE.
                val cd = table.cardDeckOrThrow

                val gameConfig = table.config

                val cards = sceneData.playersCards.flatMap { it.value }
                // Cards are reordered against the deck's trump card only when the game params ask
                // for it.
                val source = if (gameParamsProvider.needsCardReorder(gameConfig)) {
                    dealerReducer.reorderCards(cards, cd.trumpCard)
                } else {
                    cards
                }
                // All dealt cards, plus the freza card when present, are merged into the deck's
                // cards. frezaCard is overwritten even when the scene gives null.
                val updatedCardDeck = cd.copy(
                    cards = dealerReducer.mergeCards(
                        cd.cards,
                        source + listOfNotNull(sceneData.frezaCard)
                    ),
                    frezaCard = sceneData.frezaCard
                )
                val updatedPlayers = players.map { player ->
                    val cards = sceneData.playersCards.getValue(player.playerId)
                    // A player with no combinations gets an empty list, while missing cards for a
                    // player throw through getValue.
                    val pcards = sceneData.combinations?.get(player.playerId) ?: emptyList()

                    playerSceneReducer.distributeCards(
                        player,
                        cards,
                        combinations = pcards,
                        config = gameConfig,
                        players = players,
                        selectedTrump = table.gameInfo.round.requiredTrump,
                    )
                }

                table.copy(
                    players = updatedPlayers,
                    sceneInfo = sceneInfo,
                    cardDeck = updatedCardDeck,
                    gameHistory = gameHistoryReducer.addPlayersCards(
                        sceneData.playersCards,
                        table.gameHistory
                    )
                )
            }
            else -> throw BotException(
                "onCurrentScene: Can't support this scene ${sceneId}"
            )
        }
    }

    /**
     * The cleanup runs only when leaving CALC_POINTS and the final scene is not done. Ready flags
     * are cleared first, then the round is ended, with each step applied to the previous result.
     */
    fun afterCalcPoints(table: JassTable, previousSceneId: String?): JassTable {
        var result = table
        if (previousSceneId == "CALC_POINTS") {
            if (!table.sceneInfo.isFinalSceneDone) {
                for (step in listOf<(JassTable) -> JassTable>(
                    {
                        resetPlayerTurns(it)
                    },
                    {
                        applyTableLifecycle(it)
                    },
                )) {
                    result = step(result)
                }
            }
        }
        return result
    }

    fun resetPlayerTurns(tbl: JassTable): JassTable {
        return playerTurnMechanicReducer.resetAllPlayerStates(tbl)
    }

    fun applyTableLifecycle(tbl: JassTable): JassTable {
        return tableLifecycleReducer.endRound(tbl)
    }

    /**
     * Takes a new scene and returns the table after the cleanup and scene handling.
     */
    fun reduceScene(
        table: JassTable,
        sceneId: String,
        sceneData: Scene?,
        actId: String?,
        actData: SceneNamed?
    ): JassTable {
        // Read before anything changes, so both the duplicate check and the cleanup see the scene
        // being left.
        val prevSceneId = table.sceneInfo.sceneId
        if (prevSceneId != "WAITING") {
            // Outside WAITING, a payload equal to the stored one is rejected. This includes a null
            // payload arriving when the stored one is also null.
            if (table.sceneInfo.sceneData == sceneData) {
                throw BotException(
                    message = "Payload was set twice"
                )
            }
        }


        // The cleanup runs before the new scene is applied, so the new scene's data lands on a
        // table whose round has already ended.
        return onCurrentScene(
            sceneId,
            sceneData,
            actId,
            actData,
            afterCalcPoints(table, prevSceneId),
            prevSceneId
        )
    }
}
