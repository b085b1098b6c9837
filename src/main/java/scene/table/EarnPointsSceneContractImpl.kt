/*
 * Turns the game client's state stream into view models for the table scene and forwards card taps
 * to the client's store. Each observe method maps state from gameClient. The table flows first
 * apply a custom distinctUntilChanged comparator, so states whose relevant fields are equal are
 * dropped before a view model is built. A final plain distinctUntilChanged then drops equal
 * results. Card taps dispatch CombinationAction or IgnoreAction inside gameClient.runBlock.
 * Expectant lookups take the first expectant whose action is the matching mechanic type and cast
 * its unwrapped form to the aliased type.
 */
package scene.table

import G5.ActiveTurnTag
import G5.CardPayload
import app.card.rank.Card
import app.client.jass.JassTable
import app.client.state.ClientState
import game.expectant.TradeExpectantState
import game.expectant.ExpectantUnwrapper
import game.expectant.PickUpBribeExpectant
import game.state.GameState
import app.model.CombinationDetails
import app.model.CombinationState
import app.model.filterBela
import app.players.FlowLifter
import app.scene.CardPlayContract
import app.scene.ClientProvider
import app.state.actions.CombinationAction
import app.state.actions.IgnoreAction
import app.validation.ValidationCode
import app.validation.ValidationMessage
import game.client.util.firstOfSource
import game.client.util.requireClientState
import game.mechanics.PickUpBribeMechanicAction
import game.mechanics.WinnerCombinationsMechanicAction
import game.player.requirePlayerById
import game.player.indices
import games.jass.client.GameClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import viewmodel.CardOnTableViewModel
import viewmodel.CardsOnTableViewModel
import viewmodel.PickUpBribeExpectantViewModel
import viewmodel.WinnerCombinationsExpectantViewModel
import game.player.Player
import app.scene.EarnPointsSceneContract

/** Implementation of [EarnPointsSceneContract]. */
internal class EarnPointsSceneContractImpl(override val gameClient: GameClient, private val progressContract: ClientProvider) : EarnPointsSceneContract, FlowLifter, ClientProvider {

    /**
     * The comparator treats two states as equal, and skips rebuilding, while cards on the table,
     * the processing card and the expectant list all match. Expectants are included because
     * roundStateOf reads them.
     */
    override fun observeCardsOnTheTable(): Flow<CardsOnTableViewModel> = gameClient.observeStateIfTableExists()
        .distinctUntilChanged { old, new -> isCardUnchanged(old, new) }
        .map { state ->
            val clientState = state.requireClientState()
            CardsOnTableViewModel(
                cards = TableSceneContractImpl.buildPlayerCards(
                    state.table.firstOfSource().playerId,
                    state.table.cardsOnTable,
                    state.table.players.toPlayerIndices(),
                    clientState.processingCard
                ),
                pickUpBribeViewModel = roundStateOf(clientState, state.table)
            )
        }
        .distinctUntilChanged()

    /**
     * For one player, a changed processing card counts only when that player is the table's
     * firstOfSource player (read from the old state). Other seats rebuild only when cards on the
     * table change.
     */
    override fun observeCardOnTheTableById(playerId: String): Flow<CardOnTableViewModel?> {
        return gameClient.observeStateIfTableExists()
            .distinctUntilChanged { old, new -> isCardUnchangedFor(playerId, old, new) }
            .map { it.let { state ->
                TableSceneContractImpl.cardOnTable(
                    state.table.players.requirePlayerById(playerId),
                    state.table.cardsOnTable,
                    state.table.players.toPlayerIndices(),
                    state.requireClientState().processingCard
                )
            } }
            .distinctUntilChanged()
    }

    /**
     * Emits null whenever the client state holds no winner-combinations expectant, so a view can
     * clear on that null.
     */
    override fun observeWinnerCombinationsExpectant(): Flow<WinnerCombinationsExpectantViewModel?> {

        return gameClient.observeClientState()
            .map { state -> findCardState(state) }
            .distinctUntilChanged()
    }

    /**
     * distinctUntilChanged runs before filterNotNull, so a null in between resets it. For example,
     * code A, then a non-validation message, then code A again emits A twice.
     */
    override fun observeValidationError(): Flow<ValidationCode> {
        return gameClient.observeClientState()
            .map { it.infoMessage as? ValidationMessage }
            .map { it?.validationCode }
            .distinctUntilChanged()
            .filterNotNull()
    }

    /**
     * The card and its optional payload travel together as an ActiveTurnTag inside one
     * CombinationAction.
     */
    override fun onCardPut(card: Card, cardPayload: CardPayload?) {
        gameClient.runBlock { store ->
            store.dispatch(CombinationAction(ActiveTurnTag(card, cardPayload)))
        }
    }

    override fun onClickDisabledCard(card: Card) {
        gameClient.runBlock { store ->
            store.dispatch(IgnoreAction(card))
        }
    }

    /**
     * Returns null when no pick-up-bribe expectant exists, so the cards view model then carries no
     * pick-up view model.
     */
    private fun roundStateOf(clientState: ClientState, table: JassTable): PickUpBribeExpectantViewModel? {

        val e = clientState.expectants
            .filter { it.action is PickUpBribeMechanicAction }
            .firstOrNull() ?: return null
        val number = (e.action as PickUpBribeMechanicAction).numberOfBribe

        var hasAccepted = false
        // Acceptance is checked only for bribe number 0. For any other number, such as 1,
        // hasAccepted stays false whatever the players' combinations hold.
        if (number == 0) {
            val allCombinations = mutableListOf<CombinationDetails>()
            // Gathers every player's combinations after filterBela. One ACCEPTED entry among them,
            // from any player, makes hasAccepted true.
            table.players.forEach {
                allCombinations.addAll( it.points.combinations.filterBela())
            }
            if (allCombinations.isNotEmpty()) {
                hasAccepted = allCombinations.any { details -> details.state == CombinationState.ACCEPTED }
            }
        }
        // This cast throws ClassCastException if the unwrapped expectant is not a
        // PickUpBribeExpectant.
        val expectant = ExpectantUnwrapper.unwrap(e) as PickUpBribeClauseDto
        return PickUpBribeExpectantViewModel(expectant, hasAccepted)
    }

    /**
     * If several winner-combinations expectants exist, only the first in list order is used. The
     * unwrapped value is cast to TradeExpectantState and throws if it has another type.
     */
    private fun findCardState(clientState: ClientState): WinnerCombinationsExpectantViewModel? {
        return clientState
            .expectants
            .filter { it.action is WinnerCombinationsMechanicAction }
            .firstOrNull()
            ?.let { e ->
                WinnerCombinationsExpectantViewModel(ExpectantUnwrapper.unwrap(e) as CardPointsClauseDto)
            }
    }


    /**
     * Returns true to suppress an emission. Cards on the table must match, and for the
     * firstOfSource player the processing card must match too.
     */
    private fun isCardUnchangedFor(
        playerId: String,
        old: GameState,
        new: GameState
    ): Boolean = old.table.cardsOnTable == new.table.cardsOnTable &&
            (playerId != old.table.firstOfSource().playerId ||
                old.requireClientState().processingCard == new.requireClientState().processingCard)

    private fun isCardUnchanged(
        old: GameState,
        new: GameState
    ): Boolean = old.table.cardsOnTable == new.table.cardsOnTable
            && old.requireClientState().processingCard == new.requireClientState().processingCard
            && old.requireClientState().expectants == new.requireClientState().expectants
}

/**
 * The call form of game.player's seat indices that this file uses.
 */
private fun List<Player>.toPlayerIndices() = indices()

/*
 * The names this scene gives the expectants it unwraps.
 */
private typealias PickUpBribeClauseDto = PickUpBribeExpectant

/**
 * Alias under which findCardState casts the unwrapped winner-combinations expectant.
 */
private typealias CardPointsClauseDto = TradeExpectantState
