/*
 * Turns the game client's state streams into view models for the table scene. These cover the
 * trump, the playable cards, a pending combination choice, deck info, trick combinations, player
 * hands and whether any bribes exist. Each observe method filters and maps a client flow.
 * getTableInfo and observeTableInfoChanges share toPlayerState, which uses the scene id to decide
 * whether an action is required. setAccepted sends a NoneAction through the client. The companion
 * builds table-card view models, merging a card the current turn is still playing with the cards
 * the table already reports.
 */
package scene.table

import app.client.jass.JassTable
import app.client.state.ClientState
import game.expectant.ExpectantCombination
import game.expectant.ExpectantUnwrapper
import app.lifecycle.isCreated
import game.mechanics.CombinationChoiceMechanicAction
import app.players.FlowLifter
import app.scene.ClientProvider
import app.scene.TableSceneContract
import app.state.actions.NoneAction
import game.client.util.requireClientState
import game.player.PlayerIndex
import game.player.idMatcher
import game.player.indexOf
import G5.ActiveTurnTag
import game.user.JassPlayer
import game.view.PlayerViewBuilder
import games.jass.client.GameClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import table.CardOnTable
import viewmodel.CardDeckViewModel
import viewmodel.CardOnTableViewModel
import viewmodel.CardStateViewModel
import viewmodel.CombinationsViewModel
import viewmodel.PlayerHandViewModel
import viewmodel.Trump
import viewmodel.toCardOnTableViewModel
import viewmodel.TrumpViewModel
import game.player.Player

class TableSceneContractImpl(
    override val client: GameClient,
    private val progressContract: ClientProvider,
    private val playerHandSelector: PlayerViewBuilder
) : TableSceneContract, FlowLifter, ClientProvider {

    override val gameClient: GameClient get() = client

    override fun observeTableState(): Flow<TrumpViewModel> {
        // The hasCardDeck filter runs first, so the map only reads cardDeckOrThrow for states that
        // report a deck.
        return client.observeStateIfTableExists()
            .filter { it.table.hasCardDeck }
            .map {
                // The Boolean passed to Trump is true when the round's own trump is used and false
                // for the deck fallback.
                val trumpSuit = it.table.gameInfo.round.trump
                val cardDeckTrumpSuit = it.table.cardDeckOrThrow.trumpCard.suit
                // Falls back to the suit of the deck's trump card until a trump is chosen
                if (trumpSuit == null) Trump(cardDeckTrumpSuit, false) else Trump(trumpSuit, true)
            }
            .asObservable()
    }

    override fun observeTableEvents(): Flow<CardStateViewModel> {
        return client.observeStateIfTableExists()
            .map {
                val isCreated = it.isCreated
                playerHandSelector.getPlayableCards(isCreated, it.table, it.requireClientState())
            }.asObservable()
    }

    override fun observeExpectant(): Flow<ExpectantCombination?> {
        return client.observeClientState()
            .map {
                // Only the last expectant whose action is a CombinationChoiceMechanicAction
                // matters; earlier ones are ignored.
                val filter = it.expectants.filter {
                    it.action is CombinationChoiceMechanicAction
                }
                filter
                    .lastOrNull()
            }
            .filter {
                // A null passes through, so observers learn when no combination choice is pending;
                // a finished expectant is dropped instead, so nothing is emitted for it.
                it == null || it.isNotFinished()
            }
            .map {
                (it?.let { ExpectantUnwrapper.unwrap<ExpectantCombination>(it) })
            }
            .asObservable()
    }

    override fun getTableInfo(): CardDeckViewModel {
        // Table and client state are both read from this one state value.
        val tableState = client.state
        val clientState = tableState.requireClientState()
        return toPlayerState(
            tableState.table,
            clientState
        )
    }

    override fun setAccepted(isAccepted: Boolean) {
        // The accept flag is dispatched as a NoneAction inside the client's runBlock.
        client.runBlock {
            it.dispatcher(
                NoneAction(isAccepted)
            )
        }
    }

    private fun toPlayerState(table: JassTable, clientState: ClientState): CardDeckViewModel {
        // Without a deck the model gets a count of 0 and null trump and freza cards, but the
        // action flag is still worked out.
        return table.cardDeck?.let {
            CardDeckViewModel(
                it.cardCount,
                it.trumpCard,
                it.frezaCard,
                table.isActionRequired(clientState)
            )
        } ?: CardDeckViewModel(
            0,
            null,
            null,
            table.isActionRequired(clientState)
        )
    }

    private fun JassTable.isActionRequired(clientState: ClientState): Boolean {
        // For example, "CALC_POINTS" gives true whatever the client state, "EARN_POINTS" gives
        // true only while clientState.isSceneActive holds, and any unlisted id gives false.
        return when (sceneInfo.sceneId) {
            "CHOOSE_PARTNER",
            "CALC_POINTS",
            "WAITING"     -> true

            "EARN_POINTS" -> clientState.isSceneActive
            else          -> false
        }
    }

    override fun observeTrickState(): Flow<CombinationsViewModel?> {
        // A null combinations value stays null, so observers get null rather than an empty
        // CombinationsViewModel.
        return client.observeClientState().map {
            it.combinations
        }.map {
            it?.let {
                CombinationsViewModel(
                    it.combinations
                )
            }
        }.lift()
    }

    override fun observeTrick(playerId: String): Flow<PlayerHandViewModel> {
        return client.observeStateIfTableExists()
            .filter { it.table.hasCardDeck }
            .map {
                playerHandSelector.buildPlayerView(
                    playerId,
                    it.isCreated,
                    it.table,
                    it.requireClientState()
                )
            }
            .asObservable()
    }

    override fun observeFlag(): Flow<Boolean> {
        // Emits true once the table has at least one bribe.
        return client.observeTableState().map {
            it.bribes.isNotEmpty()
        }.asObservable()
    }

    override fun observeTableInfoChanges(): Flow<CardDeckViewModel> {
        return client.observeStateIfTableExists().map {
            toPlayerState(it.table, it.requireClientState())
        }.asObservable()
    }

    companion object {
        // The name the earn-points scene (EarnPointsSceneContractImpl) builds a table card by.
        fun cardOnTable(
            player: JassPlayer,
            cardsOnTable: List<CardOnTable>,
            players: List<PlayerIndex>,
            playerCardOnTable: ActiveTurnTag?
        ): CardOnTableViewModel? = buildPlayerCard(player, cardsOnTable, players, playerCardOnTable)

        /**
         * Only the first entry of players can show an in-progress card, so players must not be
         * empty, since first() throws on an empty list. singleOrNull yields null when no card, or
         * more than one card, matches the player.
         */
        fun buildPlayerCard(
            player: JassPlayer,
            cardsOnTable: List<CardOnTable>,
            players: List<PlayerIndex>,
            playerCardOnTable: ActiveTurnTag?
        ): CardOnTableViewModel? {
            val playerIdMatcher = getIdMatcher(player.playerId)
            val cardOnTable = cardsOnTable.singleOrNull(playerIdMatcher)
            val processingCard = playerCardOnTable
                ?.card
            return if (player.playerId == players.first().playerId && processingCard != null) {
                // An in-progress card and a reported card for the same player together throw
                // IllegalStateException.
                check(cardOnTable == null) {
                    "Can't have both, cardOnTable and clientPayload with processing card"
                }
                // The in-progress card takes the next free position. For example, with two cards
                // on the table it gets position 2, and it carries the turn's payload.
                CardOnTable(
                    player.playerId,
                    cardsOnTable.size,
                    processingCard
                ).toCardOnTableViewModel(
                    players.indexOfPlayer(player.playerId), playerCardOnTable!!.payload
                )
            } else {
                // Here the player's reported card, if any, is shown without a payload.
                cardOnTable?.toCardOnTableViewModel(players.indexOfPlayer(player.playerId))
            }
        }

        /**
         * For example, with three cards from other players and a turn card, the list becomes four
         * cards, and the added one has position 3.
         */
        fun buildPlayerCards(
            currentPlayerId: String,
            cardsOnTable: List<CardOnTable>,
            players: List<PlayerIndex>,
            playerCardOnTable: ActiveTurnTag?
        ): List<CardOnTableViewModel> {
            val playerTurn = playerCardOnTable?.card
            var allCards = cardsOnTable

            // The card being played is shown until the table reports it
            if (playerTurn != null && cardsOnTable.none {
                    it.playerId == currentPlayerId
                }) {
                allCards = allCards.plus(
                    CardOnTable(
                        playerId = currentPlayerId,
                        position = cardsOnTable.size,
                        card = playerTurn
                    )
                )
            }

            return allCards.map {
                // The view position is the player's index in players, not the order in which the
                // card was laid.
                val playerPosition = players.indexOfPlayer(it.playerId)
                it.toCardOnTableViewModel(playerPosition)
            }
        }
    }
}

/*
 * The call forms of game.player's matcher and index lookups that this file uses.
 */
private fun getIdMatcher(playerId: String) = idMatcher(playerId)

private fun <T : Player> List<T>.indexOfPlayer(playerId: String): Int = indexOf(playerId)
