/*
 * Turns game-client state into trade-scene controls and trump-choice view models, and sends the
 * local player's suit choice or pass back through the client's store. Both observers start from
 * gameClient.observeStateIfTableExists(), map each state to a UI value and pass the flow through
 * lift() from FlowLifter. The two commands run inside gameClient.runBlock, take the player from
 * table.firstOfSource() and dispatch a SuitChoiceFromClientAction tagged by tradeTag for the
 * current round. On a forced-trump refusal, resetTrade dispatches an InfoMessageAction instead.
 */
package scene.table

import G9.SuitChoiceFromClientAction
import app.card.rank.Suit
import app.lifecycle.isCreated
import app.players.FlowLifter
import app.scene.TradeSceneContract
import app.state.actions.InfoMessageAction
import app.tag.TagGenerator
import app.validation.ValidationCode
import game.expectant.Expectant
import game.expectant.Expectant2
import game.expectant.unwrap
import game.client.util.firstOfSource
import game.client.util.requireClientState
import game.mechanics.TrumpMechanicAction
import game.messages.MessageFactory
import game.user.filterReady
import games.jass.client.GameClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import settings.FormSettings.CircleCount
import app.modes.TradeMode
import viewmodel.ControlsState
import viewmodel.TrumpExpectant
import viewmodel.TrumpExpectantViewModel

/**
 * Both commands take their turn tag from the injected tag generator, so the choice and the pass
 * carry tags built from the same round and player.
 */
class TradeSceneContractImpl(
    override val gameClient: GameClient,
    private val messageFactory: MessageFactory,
    private val playerTurnTagProvider: TagGenerator,
) : TradeSceneContract, FlowLifter {
    override fun observeTradeOptions(): Flow<ControlsState> {
        // Only states of the trade scene with a dealt card deck are considered
        val checkTradeMode = gameClient.observeStateIfTableExists()
            .filter { it.table.hasCardDeck && it.table.sceneInfo.sceneId == "TRADE" }
        return checkTradeMode
            .map { gameState ->
                when (gameState.isCreated) {
                    false -> ControlsState.HiddenControls()
                    true -> {
                        val player = gameState.table.firstOfSource()
                        // Controls appear only when all three hold: the player's turn is ready,
                        // the client scene is active and the act is PLAYER_TURN. If any one fails,
                        // the else branch hides them.
                        val showControls = player.state.isTurnReady &&
                                gameState.requireClientState().isSceneActive &&
                                gameState.table.sceneInfo.actId == "PLAYER_TURN"
                        when {
                            showControls -> {
                                // The circle count picks the mode. With no circle started, the
                                // first-circle controls are shown. After one circle passes, the
                                // second-circle controls are shown. Both carry the trump card's
                                // suit. Once the second circle is passed, nothing is shown, even
                                // on the player's turn.
                                when (player.options.circleCount) {
                                    CircleCount.CIRCLE_NOT_STARTED -> {
                                        ControlsState.TradeControls(
                                            TradeMode.FIRST_CIRCLE_CONTROLS,
                                            gameState.table.cardDeckOrThrow.trumpCard.suit,
                                            true
                                        )
                                    }
                                    CircleCount.FIRST_CIRCLE_PASSED -> {
                                        ControlsState.TradeControls(
                                            TradeMode.SECOND_CIRCLE_CONTROLS,
                                            gameState.table.cardDeckOrThrow.trumpCard.suit,
                                            true
                                        )
                                    }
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

    override fun resetTrade() {
        // The options are read and the pass or the message is dispatched within one runBlock call,
        // using the store it hands in.
        gameClient.runBlock { store ->
            val table = store.state.table
            val player = table.firstOfSource()
            val options = player.options
            // Passing is refused once the first circle is passed, the trump choice is open and
            // trump is forced; the player then gets a validation message instead of a
            // dispatch.
            if (options.isTrumpChoiceOpen &&
                options.isFirstSuitCirclePassed &&
                table.config.rules.isTrumpForced
            ) {
                store.dispatcher(
                    InfoMessageAction(
                        messageFactory.createValidationMessage(ValidationCode.SUIT_VALIDATION_NEED_TO_PLAY)
                    )
                )
            } else {
                // The null suit marks a pass, unlike selectSuit(), which always sends a suit.
                store.dispatcher(
                    SuitChoiceFromClientAction(
                        player.playerId,
                        false,
                        playerTurnTagProvider.tradeTag(table.gameInfo.round, player),
                        null
                    )
                )
            }
        }
    }

    override fun observeTradeState(): Flow<TrumpExpectantViewModel?> {
        return gameClient.observeStateIfTableExists()
            .map {
                // The flag comes from the first ready player only. When no player is ready it is
                // null, and so is the emitted view model.
                val firstSuitPassed = it.table.players.filterReady()
                    .firstOrNull()
                    ?.options
                    ?.isFirstSuitCirclePassed
                // Only expectants whose action is a TrumpMechanicAction count. The first of them
                // is unwrapped to Expectant2 and paired with the passed flag. With none, the
                // emitted value is null.
                val firstTrumpExpectant = firstSuitPassed?.let { suitPass ->
                    it.requireClientState()
                        .expectants
                        .filter { exp -> TrumpMechanicAction::class.isInstance(exp.action) }
                        .map { exp -> exp as Expectant<TrumpMechanicAction> }
                        .firstOrNull()
                        ?.let { exp -> TrumpExpectantViewModel(exp.unwrap<Expectant2>(), suitPass) }
                }
                firstTrumpExpectant
            }
            .lift()
    }

    override fun selectSuit(suit: Suit?) {
        gameClient.runBlock { store ->
            val table = gameClient.state.table
            val player = table.firstOfSource()
            // A null suit falls back to the suit of the deck's trump card, so selectSuit() always sends a concrete
            // suit; cardDeckOrThrow throws when no deck is dealt.
            val suitSelected = suit ?: table.cardDeckOrThrow.trumpCard.suit
            // This action has the same player, flag and tag as the pass in resetTrade; only the
            // last argument differs, here always a non-null suit.
            store.dispatcher(
                SuitChoiceFromClientAction(
                    player.playerId,
                    false,
                    playerTurnTagProvider.tradeTag(table.gameInfo.round, player),
                    suitSelected
                )
            )
        }
    }
}
