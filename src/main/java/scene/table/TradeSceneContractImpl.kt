package scene.table

import G9.SuitChoiceFromClientAction
import app.card.rank.Suit
import app.lifecycle.isCreated
import app.players.FlowLifter
import app.scene.TradeSceneContract
import app.state.actions.InfoMessageAction
import app.tag.TagGenerator
import app.validation.ValidationCode
import expectants.Expectant2
import expectants.unwrap
import flow.lift
import game.client.util.firstOfSource
import game.client.util.requireClientState
import game.mechanics.TrumpMechanicAction
import game.messages.MessageFactory
import game.user.filterReady
import games.jass.client.GameClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import options.FormSettings.CircleCount
import trade.TradeMode
import viewmodel.ControlsState
import viewmodel.TrumpExpectant

class TradeSceneContractImpl(
    override val gameClient: GameClient,
    private val messageFactory: MessageFactory,
    private val playerTurnTagProvider: TagGenerator,
) : TradeSceneContract, FlowLifter {
    override fun observeControlsModeTrade(): Flow<ControlsState> {
        // Only states of the trade scene with a dealt card deck are considered
        val checkTradeMode = gameClient.observeStateIfTableExists()
            .filter { it.table.hasCardDeck() && it.table.sceneInfo.scene == "TRADE" }
        return checkTradeMode
            .map { gameState ->
                when (gameState.isCreated) {
                    // States that are not yet created always hide the controls.
                    false -> ControlsState.HiddenControls()
                    true -> {
                        val player = gameState.table.firstOfSource()
                        // Controls appear only when the player is turn-ready, the client is active
                        // and the step is PLAYER_TURN.
                        val showControls = player.state.isTurnReady &&
                                gameState.requireClientState().isPlayerActive &&
                                gameState.table.sceneInfo.step == "PLAYER_TURN"
                        when {
                            showControls -> {
                                when (player.options.circleCount) {
                                    CircleCount.CIRCLE_NOT_STARTED -> {
                                        ControlsState.TradeControls(
                                            TradeMode.FIRST_CIRCLE_CONTROLS,
                                            gameState.table.cardDeckOrThrow.deckInfo.defaultSuit,
                                            true
                                        )
                                    }
                                    CircleCount.FIRST_CIRCLE_PASSED -> {
                                        ControlsState.TradeControls(
                                            TradeMode.SECOND_CIRCLE_CONTROLS,
                                            gameState.table.cardDeckOrThrow.deckInfo.defaultSuit,
                                            true
                                        )
                                    }
                                    // After both circles are passed, no trade controls remain.
                                    CircleCount.SECOND_CIRCLE_PASSED -> ControlsState.HiddenControls()
                                }
                            }
                            else -> ControlsState.HiddenControls()
                        }
                    }
                }
            }
            .lift()
    }

    override fun pass() {
        gameClient.runBlock { store ->
            val table = store.state.table
            val player = table.firstOfSource()
            val options = player.options
            // Passing is refused once the first circle is passed, the trump choice is open and
            // trump is not forced; the player then gets a validation message instead of a
            // dispatch.
            if (options.isTrumpChoiceOpen &&
                options.isFirstSuitCirclePassed &&
                !table.config.rules.isTrumpForced
            ) {
                store.dispatcher(
                    InfoMessageAction(
                        messageFactory.createValidationMessage(ValidationCode.SUIT_VALIDATION_NEED_TO_PLAY)
                    )
                )
            } else {
                // The null suit marks a pass, unlike play(), which always sends a suit.
                store.dispatcher(
                    SuitChoiceFromClientAction(
                        player.playerId,
                        false,
                        playerTurnTagProvider.tradeTag(table.gameInfo.currentPlayer, player),
                        null
                    )
                )
            }
        }
    }

    override fun observeTrumpSelectedExpectant(): Flow<TrumpExpectant?> {
        return gameClient.observeStateIfTableExists()
            .map {
                val firstSuitPassed = it.table.players.filterReady()
                    .firstOrNull()
                    ?.options
                    ?.isFirstSuitCirclePassed
                // Yields null when no player is ready or no trump expectant exists; only the first
                // matching expectant is used.
                val firstTrumpExpectant = firstSuitPassed?.let { suitPass ->
                    it.requireClientState()
                        .expectants
                        .filter { exp -> TrumpMechanicAction::class.isInstance(exp.action) }
                        .map { exp -> exp as Expectant2<TrumpMechanicAction> }
                        .firstOrNull()
                        ?.let { exp -> TrumpExpectant(exp.unwrap(), suitPass) }
                }
                firstTrumpExpectant
            }
            .lift()
    }

    override fun play(suit: Suit?) {
        gameClient.runBlock { store ->
            val table = gameClient.state.table
            val player = table.firstOfSource()
            // A null suit falls back to the deck's default suit, so play() always sends a concrete
            // suit; cardDeckOrThrow throws when no deck is dealt.
            val suitSelected = suit ?: table.cardDeckOrThrow.deckInfo.defaultSuit
            store.dispatcher(
                SuitChoiceFromClientAction(
                    player.playerId,
                    false,
                    playerTurnTagProvider.tradeTag(table.gameInfo.currentPlayer, player),
                    suitSelected
                )
            )
        }
    }
}
