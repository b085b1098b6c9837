/*
 * Routes each game mechanic action, after passing it down the chain, to the scene, round or
 * restart actions that must follow it. The middleware's intercept method reads the state before
 * calling next, picks the follow-ups by action type and then dispatches them one by one through
 * the store. The player-ready and round helpers read the table to decide whether a new game
 * starts, the current scene finishes, or a round start or end is announced. The waiting-scene
 * helper builds the act that asks a single player for a card deck.
 */
package app.table

import game.state.GameState
import game.actions.SceneActAction
import game.actions.SceneEnterAction
import game.actions.SceneExitAction
import game.actions.SceneResultAction
import app.client.jass.JassTable
import app.concurrency.IdGenerator
import app.config.EngineLogicConfig
import app.model.CombinationType
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import dealer.DealerStrategy
import game.flow.NextMoveProvider
import game.mechanics.CombinationChoiceMechanicAction
import game.mechanics.MechanicAction
import game.mechanics.PickUpBribeMechanicAction
import game.mechanics.PlayerReadyMechanicAction
import game.mechanics.RestartGameMechanicAction
import game.mechanics.SceneMechanicAction
import game.mechanics.StartGameMechanicAction
import game.mechanics.StartNewGameMechanicAction
import game.mechanics.SuitChoiceMechanicAction
import game.mechanics.TeamsDataMechanicAction
import game.mechanics.TrumpMechanicAction
import game.player.requirePlayerById
import game.protocol.CalcPointsScene
import game.protocol.WaitingActData
import game.reason.RestartGameReason
import game.reason.StatusResult
import game.user.findOnlyQualifiedPlayer
import game.user.mapToGameAnalytics
import game.user.mapToRoundAnalytics
import app.game.round.RoundEndedAction
import app.game.round.RoundStartedAction
import app.rating.PlayerRatingChange
import debug.DebugFlags
import diagnostics.MainThreadLogger
import interactor.PlayerConnectionInteractor
import logging.Logger2

/**
 * Builds a waiting scene that waits on one player to answer a request for one card deck.
 */
private fun createInitialState(gameCreatorPlayerId: String): SceneActAction {
    // Two paths use this act to wait on a single player: the start path under the
    // REQUEST_HOST_STANDARD dealer strategy, and the player-ready path after CALC_POINTS.
    return SceneActAction(
        sceneId = "WAITING",
        actId = "WAITING_ACT",
        actData = WaitingActData(
            playerTurnIds = listOf(gameCreatorPlayerId),
            requestPayload = WaitingActData.RequestPayload.CardDeckRequest(
                count = 1
            )
        )
    )
}

/**
 * Decides what follows when one player signals ready, and null means nothing is dispatched. With
 * players on the table it either starts a new game, hands the finished game to the connection
 * interactor, or yields nothing. Without them it finishes the current scene once everyone is
 * ready.
 */
private fun buildPlayerReadyAction(
    readyPlayerId: String,
    table: JassTable,
    idsProvider: IdGenerator,
    engineLogicConfig: EngineLogicConfig,
    playerConnectionInteractor: PlayerConnectionInteractor?,
    logger: Logger2
): Action? {
    // A player with no connection object is not counted here; only a present connection whose
    // state is not live marks a player as not alive.
    val notAlivePlayerIds = table.players
        .filter { it.state.connection != null && !requireNotNull(it.state.connection).state.isLive() }
        .map { it.playerId }
    // The sender is appended last, so it counts as ready even if its own state is not active; the
    // filter keeps it from being listed twice.
    val readyPlayerIds = table.players
        .filter { it.playerId != readyPlayerId && it.state.isActive() }
        .map { it.playerId } + readyPlayerId
    // Holds the ready ids whose player is not in the not-alive list; only the interactor call
    // reads it.
    val notReadyPlayerIds = readyPlayerIds
        .filterNot { notAlivePlayerIds.contains(it) }
    logger.d(message = "onPlayerReadyAction notAlivePlayers = $notAlivePlayerIds, readyPlayers = $readyPlayerIds")
    // Example: with four players, three other active players plus the sender give size 4, so all
    // are ready; if one other player is inactive the size is 3 and nothing starts.
    val areAllPlayersReady = readyPlayerIds.size == table.players.size
    if (table.hasPlayers) {
        // A new game starts only when everyone is ready and every present connection is live, and
        // it gets a fresh id from the generator.
        return if (areAllPlayersReady && notAlivePlayerIds.isEmpty()) {
            StartNewGameMechanicAction(table.gameId, idsProvider.generate())
        } else
        if (engineLogicConfig.openRoomIfFinished.not()) {
            null
        } else
        if (playerConnectionInteractor != null && areAllPlayersReady) {
            // Reached only when all players are ready but at least one connection is down; the
            // interactor's return value becomes the follow-up action.
            playerConnectionInteractor.handleConnection(
                StatusResult(StatusResult.StatusType.FINISHED),
                table,
                reason = "Player ready: Player ready for next game",
                notReadyPlayerIds
            )
        } else {
            null
        }
    } else
    if (areAllPlayersReady) {
        // After points are counted under REQUEST_HOST_STANDARD with no card decks requested yet,
        // play goes back to the waiting act for the only qualified player instead of finishing the
        // scene.
        return if (table.sceneInfo.sceneId == "CALC_POINTS" && table.config.dealerStrategy == DealerStrategy.REQUEST_HOST_STANDARD && table.requestedCardDecks.isEmpty()) {
            createInitialState(table.players.findOnlyQualifiedPlayer().playerId)
        } else {
            SceneResultAction(table.sceneInfo.sceneId)
        }
    }
    return null
}

/**
 * A round starts when its TRADE scene is entered and ends when its CALC_POINTS scene is entered;
 * the statistics, game history and saved-game middlewares listen for these two actions.
 * [table] is the table after the scene was applied.
 */
private fun createRoundAction(
    action: SceneMechanicAction,
    table: JassTable,
    idsProvider: IdGenerator,
): Action? {
    val scene = action.sceneData
    return when {
        // TRADE is matched by scene id before the scene data type is checked, so a TRADE scene
        // never yields a round end.
        action.sceneId == "TRADE" -> RoundStartedAction(
            id = idsProvider.generate(),
            gameId = table.gameId,
            roundNumber = table.gameInfo.round.roundNumber,
            players = table.players.map { it.playerId }.toTypedArray(),
            isFirstRound = table.gameHistory.isFirstRound,
            gameNumber = table.gameInfo.gameNumber,
            gameHistory = table.gameHistory,
        )
        scene is CalcPointsScene -> {
            // When the scene carries no winners, the losers, winners and game analytics stay null,
            // while round analytics are always filled. Example: players A, B, C, D with winners
            // [A, C] give losers [B, D].
            val gameWinners = scene.gameWinners
            RoundEndedAction(
                id = idsProvider.generate(),
                gameId = table.gameId,
                roundNumber = table.gameInfo.round.roundNumber,
                earnedBiggestPointPlayerId = scene.earnedBiggestPointPlayerId,
                gameLosers = gameWinners?.let { winners ->
                    table.players.map { it.playerId }.filterNot { it in winners }.toTypedArray()
                },
                gameWinners = gameWinners?.toTypedArray(),
                playersGameAnalytics = gameWinners?.let {
                    table.players.map { it.mapToGameAnalytics(table.gameCreatedAtMillis) }.toTypedArray()
                },
                playersRoundAnalytics = table.players
                    .map { it.mapToRoundAnalytics(table.gameCreatedAtMillis) }
                    .toTypedArray(),
                achievements = scene.achievements
                    ?.map { (playerId, change) -> PlayerRatingChange(playerId, change.oldRating, change.newRating) }
                    ?.toTypedArray(),
                gameHistory = table.gameHistory,
            )
        }
        else -> null
    }
}

/** Routes mechanic actions to the scene actions that follow them. */
fun sceneRouterMiddleware(
    sceneRouter: NextMoveProvider,
    idsProvider: IdGenerator,
    playerConnectionInteractor: PlayerConnectionInteractor?,
    engineLogicConfig: EngineLogicConfig,
    logger: Logger2
): Middleware<GameState> = object : Middleware<GameState> {

    // intercept casts the action to MechanicAction without a check, so it relies on this filter.
    override fun accepts(action: Action): Boolean =
        action is MechanicAction

    override fun intercept(
        store: Store<GameState>,
        next: (Action) -> Unit,
        action: Action,
    ) {
        action as MechanicAction
        // When enabled, each intercepted action is reported through the main-thread logger, and
        // any error it throws goes to the given logger.
        if (engineLogicConfig.validateIfMainThread) {
            runCatching {
                val message = "sceneRouterMiddleware is called from main thread for action = $action"
                MainThreadLogger.log(message)
            }.getOrElse { error ->
                logger.logError(throwable = error)
                // The failure is only logged unless this is a debug build.
                if (DebugFlags.isDebug) {
                    throw error
                }
            }
        }
        // The state is read before next runs, so most branches below decide from the table as it
        // was before this action was applied. Only the SceneMechanicAction branch reads
        // store.state again to get the updated table.
        val state = store.state
        next.invoke(action)
        // when takes the first matching branch, so an action of an earlier type never reaches the
        // SceneMechanicAction branch, even if it is also that type.
        val innerActions = when (action) {
            is StartGameMechanicAction -> {
                // Under REQUEST_HOST_STANDARD the game opens on the waiting act for its creator.
                // Otherwise the router picks the scene after WAITING from the action's own table
                // state.
                if (action.tableState.dealerStrategy == DealerStrategy.REQUEST_HOST_STANDARD) {
                    listOf(
                        createInitialState(action.gameCreatorPlayerId)
                    )
                } else {
                    listOf(
                        SceneEnterAction(
                            sceneRouter.moveSceneNextFromWaiting(action.tableState).sceneId
                        )
                    )
                }
            }

            is StartNewGameMechanicAction -> listOf(
                SceneEnterAction(
                    sceneRouter.moveSceneNextFromWaiting(state.table.config).sceneId
                )
            )

            is RestartGameMechanicAction -> listOf(
                SceneEnterAction(
                    sceneRouter.moveSceneNextFromCalcPoints(false, state.table.config).sceneId
                )
            )

            is TeamsDataMechanicAction -> listOf(
                SceneResultAction(state.table.sceneInfo.sceneId)
            )

            is PlayerReadyMechanicAction -> {
                // A null result from the helper leaves the list empty, so nothing is dispatched.
                listOfNotNull(
                    buildPlayerReadyAction(
                        action.currentTurnPlayerId,
                        state.table,
                        idsProvider,
                        engineLogicConfig,
                        playerConnectionInteractor,
                        logger
                    )
                )
            }

            is SuitChoiceMechanicAction -> {
                listOfNotNull(
                    if (action.restartRound) {
                        // The restart is itself a mechanic action, which this middleware also
                        // accepts.
                        RestartGameMechanicAction(reason = RestartGameReason)
                    } else null
                )
            }

            is TrumpMechanicAction -> listOf(
                SceneExitAction(
                    requireNotNull(state.table.sceneInfo.sceneId)
                )
            )

            is PickUpBribeMechanicAction -> {
                val whoGotBribePlayer = state.table.players.requirePlayerById(action.whoGotBribePlayerId)
                // The scene is exited only with the last trick, when the winner has no cards left.
                listOfNotNull(
                    if (whoGotBribePlayer.count() == 0)
                        SceneExitAction(requireNotNull(state.table.sceneInfo.sceneId)) else null
                )
            }

            is SceneMechanicAction -> listOfNotNull(
                createRoundAction(action, store.state.table, idsProvider)
            )

            is CombinationChoiceMechanicAction -> {
                // Only the first combination's type decides the follow-up. An empty list makes
                // first() throw NoSuchElementException, and types other than the two below add
                // nothing.
                when (action.combinations.first().type) {
                    CombinationType.SEVEN_TRUMP -> listOf(
                        SceneExitAction(
                            requireNotNull(state.table.sceneInfo.sceneId)
                        )
                    )

                    // An announced FOUR_SEVENS restarts the game, while an unannounced one only
                    // exits the current scene, as SEVEN_TRUMP does.
                    CombinationType.FOUR_SEVENS -> listOf(
                        if (action.isAnnounced) {
                            RestartGameMechanicAction(reason = RestartGameReason)
                        } else {
                            SceneExitAction(
                                requireNotNull(state.table.sceneInfo.sceneId)
                            )
                        }
                    )

                    else -> emptyList()
                }
            }

            else -> emptyList()
        }
        // Follow-ups are dispatched one at a time in list order, and only after this action has
        // passed down the chain.
        innerActions.forEach { innerAction ->
            store.dispatcher(innerAction)
        }
    }
}
