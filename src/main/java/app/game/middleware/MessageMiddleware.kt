/*
 * Turns game actions passing through the store into chat messages: each handler reads
 * `store.state.table`, builds a message with `MessageFactory` and dispatches it, mostly as
 * `MessageMechanicAction`. `InfoMessageAction` is used only for restart and winner events. The
 * global middleware reacts to every mechanic action. The per-player middleware skips mechanic
 * actions about the current player and reacts to that player's client actions instead. Every
 * handler dispatches its messages before `next(action)` is called, so they go out ahead of the
 * triggering action. A failed player lookup or a scene of the wrong type throws, and `next` is
 * then never reached.
 */
package app.game.middleware

import G9.CardFromClientAction
import G9.CombinationChoiceFromClientAction
import G9.SuitChoiceFromClientAction
import app.card.rank.Suit
import game.state.GameState
import app.message.RoundPoints
import app.model.Combination
import app.model.WinnerCombinations
import app.redux.Middleware
import app.redux.Store
import app.redux.createMiddleware
import app.state.actions.ExpectantEvent
import app.state.actions.InfoMessageAction
import game.mechanics.CombinationChoiceMechanicAction
import game.mechanics.MessageMechanicAction
import game.mechanics.PutCardMechanicAction
import game.mechanics.RestartGameMechanicAction
import game.mechanics.SceneMechanicAction
import game.mechanics.SuitChoiceMechanicAction
import game.mechanics.WinnerCombinationsMechanicAction
import game.messages.MessageFactory
import game.player.requirePlayerById
import game.protocol.CalcPointsScene
import game.protocol.CombinationActData
import game.protocol.TradeMapClientScene
import game.user.findOnlyReadyPlayer
import scoring.RoundScoring
import errors.BotException

class MessageMiddleware(
    private val factory: MessageFactory,
    private val pointsInteractor: RoundScoring
) {

    /**
     * Actions not matched by the `when` are only forwarded. `ExpectantEvent` is handled with no
     * excluded players, so every combination choice gets announced.
     */
    fun createGlobalMiddleware(): Middleware<GameState> = createMiddleware<GameState> { store, next, action ->
        when (action) {
            is SceneMechanicAction -> handleSceneRequest(store, action)
            is SuitChoiceMechanicAction -> handleSuitSelection(store, action.playerId, action.suit)
            is ExpectantEvent -> handleGameEvent(store, action)
            is PutCardMechanicAction -> updatePlayerCombinations(store, action.playerId, action.combinations)
            is WinnerCombinationsMechanicAction -> handleWinners(store, action.winnerCombinations)
        }
        // Runs after any handler dispatches, and is skipped if a handler throws.
        next(action)
    }

    // Mechanic actions report other players' moves; the current player's own moves come from client actions
    fun createPlayerMiddleware(currentPlayerId: String): Middleware<GameState> = createMiddleware<GameState> { store, next, action ->
        when (action) {
            is SceneMechanicAction -> handleSceneRequest(store, action)
            is SuitChoiceMechanicAction -> if (action.playerId != currentPlayerId) handleSuitSelection(store, action.playerId, action.suit)
            is PutCardMechanicAction -> if (action.playerId != currentPlayerId) updatePlayerCombinations(store, action.playerId, action.combinations)
            is ExpectantEvent -> handleGameEvent(store, action, listOf(currentPlayerId))
            is WinnerCombinationsMechanicAction -> handleWinners(store, action.winnerCombinations)

            is SuitChoiceFromClientAction -> if (action.playerId == currentPlayerId) handleSuitSelection(store, action.playerId, action.suit)
            is CardFromClientAction -> if (action.playerId == currentPlayerId) updatePlayerCombinations(store, action.playerId, action.combinations)
            is CombinationChoiceFromClientAction -> if (action.playerId == currentPlayerId) announceCombinations(store, action.playerId, action.isAccepted)
        }
        // Forwarding happens whether or not the id filters above let a handler run.
        next(action)
    }

    /**
     * A null list dispatches nothing and skips the player lookup. An empty list still dispatches a
     * message with no combination types.
     */
    private fun updatePlayerCombinations(store: Store<GameState>, playerId: String, combinations: List<Combination>?) {
        val table = store.state.table
        combinations?.let {
            table.players.requirePlayerById(playerId).let { player ->
                store.dispatcher(
                    MessageMechanicAction(
                        factory.createCombinationsMessage(
                            combinations = it.map { combination -> combination.type },
                            userInfo = player.userInfo
                        )
                    )
                )
            }
        }
    }

    /**
     * Sends the winners only as a chat message. The expectant-event path in `handleGameEvent`
     * sends the same kind of message only as an info message.
     */
    private fun handleWinners(
        store: Store<GameState>,
        winnerCombinations: List<WinnerCombinations>
    ) {
        val table = store.state.table

        store.dispatcher(
            MessageMechanicAction(
                factory.createWinnersMessage(
                    winnerCombinations = winnerCombinations,
                    players = table.players
                )
            )
        )
    }

    /**
     * The combinations announced come from the current act data, not from the caller. When
     * `isAnnounced` is false nothing is checked or dispatched.
     */
    private fun announceCombinations(store: Store<GameState>, playerId: String, isAnnounced: Boolean) {
        val state = store.state

        if (isAnnounced) {
            val scene = state.table.sceneInfo.actData

            // The act type is checked only on the announced path, so a wrong act is tolerated when
            // the player declines.
            if (scene !is CombinationActData) {
                throw BotException("Required ${CombinationActData::class.simpleName}, current act is $scene")
            }

            val player = state.table.players.requirePlayerById(playerId)

            store.dispatcher(
                MessageMechanicAction(
                    factory.createCombinationsMessage(
                        combinations = scene.combinations.map { combination -> combination.type },
                        userInfo = player.userInfo
                    )
                )
            )
        }
    }

    /**
     * Unwraps the action the event is waiting on. `excludePlayersIds` filters only the
     * combination-choice branch; the player middleware passes its own id, so that player's choice
     * is announced only through `CombinationChoiceFromClientAction`.
     */
    private fun handleGameEvent(store: Store<GameState>, action: ExpectantEvent, excludePlayersIds: List<String> = emptyList()) {
        val table = store.state.table

        when (val expectant = action.expectant.action) {
            is CombinationChoiceMechanicAction -> {
                if (expectant.playerId in excludePlayersIds) {
                    return
                }

                announceCombinations(store, expectant.playerId, expectant.isAnnounced)
            }

            is RestartGameMechanicAction -> {
                val message = factory.createEventMessage(eventId = "GAME_RESTART_EVENT_ID")
                store.dispatcher(MessageMechanicAction(message))
                // The same message object goes to both the chat and the info slot.
                // `InfoMessageAction` is what the timer schedule middleware reacts to.
                store.dispatcher(InfoMessageAction(message))
            }

            is WinnerCombinationsMechanicAction -> {
                val message = factory.createWinnersMessage(
                    winnerCombinations = expectant.winnerCombinations,
                    players = table.players
                )
                store.dispatcher(InfoMessageAction(message))
            }
        }
    }

    /**
     * Scene ids other than "TRADE" and "CALC_POINTS" are ignored without error.
     */
    private fun handleSceneRequest(store: Store<GameState>, action: SceneMechanicAction) {
        val state = store.state

        when (action.sceneId) {
            "TRADE" -> {
                val scene = action.sceneData

                if (scene !is TradeMapClientScene) {
                    throw BotException("Required ${TradeMapClientScene::class.simpleName}, current scene is $scene")
                }

                // The trump message is attributed to the player who shuffled, not to the current
                // player.
                val player = state.table.players.requirePlayerById(scene.whoShuffleCardsPlayerId)

                store.dispatcher(
                    MessageMechanicAction(
                        factory.createTrumpMessage(
                            userInfo = player.userInfo,
                            trumpCard = scene.trumpCard
                        )
                    )
                )

                // The random message is sent only when the scene carries random data, and always
                // after the trump message.
                scene.randomData?.let {
                    store.dispatcher(MessageMechanicAction(factory.createRandomMessage(it)))
                }
            }

            "CALC_POINTS" -> {
                val scene = action.sceneData

                if (scene !is CalcPointsScene) {
                    throw BotException("Required ${CalcPointsScene::class.simpleName}, current scene is $scene")
                }

                val table = state.table
                // The id of the single ready player is the key for the contract and
                // committed-player lookups below, so those parts reflect that player's suit.
                val userId = table.players.findOnlyReadyPlayer().playerId

                store.dispatcher(
                    MessageMechanicAction(
                        factory.createRoundResultMessage(
                            round = table.gameInfo.round,
                            points = pointsInteractor.toTeamScores(scene.points).map { teamScore ->
                                RoundPoints(
                                    users = teamScore.players.map { playerId -> table.players.requirePlayerById(playerId).userInfo },
                                    points = teamScore.points
                                )
                            },
                            roundContractState = scene.getCombinationForSuit(userId),
                            roundCommitted = scene.getPlayerIdsForSuit(userId),
                            roundWinners = scene.roundWinners
                        )
                    )
                )
            }
        }
    }

    /**
     * The round number is `nextCircleCount()` when that is non-null, otherwise `circleCount`. For
     * example, a null next count with `circleCount` 3 announces round 3.
     */
    private fun handleSuitSelection(store: Store<GameState>, playerId: String, selectedSuit: Suit?) {
        val player = store.state.table.players.requirePlayerById(playerId)

        store.dispatcher(
            MessageMechanicAction(
                factory.createRoundMessage(
                    roundNumber = player.options.nextCircleCount() ?: player.options.circleCount,
                    selectedSuit = selectedSuit,
                    userInfo = player.userInfo
                )
            )
        )
    }
}
