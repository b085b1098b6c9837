/*
 * Builds the view models for each player's hand from the table and the client state.
 * buildPlayerView gets the visible cards from buildHandState, which returns no cards while a
 * restart is pending, shows stubs for hidden opponents and may hand the dealer's trump card to
 * stub creation. It then enables the cards that getPlayableCards allows, adds the combinations
 * still pending from getRemainingCombinations, and merges the combination cards into the hand. The
 * result is sorted by the client's suit order. The first entry of the players list is treated as
 * the local player.
 */
package game.view

import app.card.rank.Card
import app.card.rank.SuitRankComparator
import app.cards.CardDeck
import app.client.jass.JassTable
import app.client.state.ClientState
import app.config2.GameClientConfig
import app.game.GameConfig
import app.model.Combination
import app.util.indexOfFirst
import game.action.ExpectantAction
import game.client.util.firstOfSource
import game.expectant.Expectant
import game.expectant.ExpectantCombination
import game.expectant.TradeExpectantState
import game.expectant.unwrap
import game.flow2.CardValidator
import gamelogic.GameLogicProvider
import game.mechanics.CombinationChoiceMechanicAction
import game.mechanics.RestartGameMechanicAction
import game.mechanics.WinnerCombinationsMechanicAction
import game.player.filterById
import game.player.idMatcher
import game.player.requirePlayerById
import game.scene.isEarnPointScene
import game.scene.isPlayerTurnAct
import game.scene.mapping.createCardsWithStubs
import game.user.JassPlayer
import game.user.filterReady
import table.CardOnTable
import viewmodel.CardStateViewModel
import viewmodel.CardViewModel
import viewmodel.PlayerCardsViewModel
import viewmodel.PlayerHandViewModel

class PlayerViewBuilder(
    private val gameClientConfig: GameClientConfig,
    private val gameLogicProvider: GameLogicProvider,
    private val putCardValidatorInteractor: CardValidator
) {

    fun getVisibleCards(
        player: JassPlayer,
        players: List<JassPlayer>,
        includeCardsIfStub: List<Card>,
        playerCardOnTable: Card?
    ): List<Card> {
        // players.first() throws when the list is empty.
        val isCurrentPlayer = players.first().playerId == player.playerId
        // The card held in clientState.processingCard is appended back to the local player's hand,
        // so the view still lists it.
        val uiCards = if (isCurrentPlayer && playerCardOnTable != null) {
            player.cards + playerCardOnTable
        } else if (player.cards.isEmpty()) {
            emptyList()
        } else if (!isCurrentPlayer && !gameClientConfig.areOpponentsCardsOpened) {
            // Example: an opponent holding 5 cards while opponents' cards are closed gets 5 stubs
            // in reverse order, and the includeCards list is passed on to stub creation.
            val playerIndex = players.indexOfFirst(idMatcher(player.playerId))
            // Hidden opponent cards are shown as stubs
            createCardsWithStubs(
                count = player.cards.size,
                playerIndex = playerIndex,
                includeCards = includeCardsIfStub,
                reverse = true
            )
        } else {
            player.cards
        }
        return uiCards
    }

    fun getPlayableCards(
        isGameActive: Boolean,
        table: JassTable,
        clientState: ClientState
    ): CardStateViewModel {
        val activeLiveSource = table.firstOfSource()
        val isEarnPointScene = table.sceneInfo.sceneId.isEarnPointScene
        // A null actId makes the comparison false, so the act then does not count as a player
        // turn.
        val isPlayerTurnAct = table.sceneInfo.actId?.isPlayerTurnAct == true

        // All six conditions must hold. While any card is processing, no card is enabled.
        return if (isGameActive
            && clientState.isSceneActive
            && activeLiveSource.state.isTurnReady
            && isEarnPointScene
            && isPlayerTurnAct
            && clientState.processingCard == null
        ) {
            CardStateViewModel(
                enabled = true,
                includeCards = activeLiveSource.cards.filter { card ->
                    putCardValidatorInteractor.validate(
                        playerCard = card,
                        player = activeLiveSource,
                        table = table
                    ) == null
                }
            )
        } else {
            CardStateViewModel(enabled = false)
        }
    }

    fun findPlayerExpectation(
        playerId: String,
        expectants: List<Expectant<ExpectantAction>>
    ): ExpectantCombination? {
        // Only the first combination-choice expectant is checked. If it belongs to another player
        // the result is null, even when a later one matches.
        return expectants
            .filter { it.action is CombinationChoiceMechanicAction }
            .firstOrNull()
            ?.takeIf { expectant ->
                val action = expectant.action as CombinationChoiceMechanicAction
                action.currentTurnPlayerId == playerId
            }
            ?.let(::unwrap)
    }

    fun getRemainingCombinations(
        playerId: String,
        cardsOnTable: List<CardOnTable>,
        clientState: ClientState
    ): List<Combination> {
        val tradeExpectant = findTradeExpectant(
            playerId = playerId,
            expectants = clientState.expectants
        )
        // The combination lists of all the player's winner-combination entries are joined into one
        // list.
        val winnerCombinationsExpectant = tradeExpectant?.winnerCombinations
            ?.map { it.combinations }?.flatten()

        val playerExpectation = findPlayerExpectation(
            playerId = playerId,
            expectants = clientState.expectants
        )
        val combinationsExpectant = playerExpectation?.combinations

        // A trade expectant for the player takes precedence over the choice expectation. With
        // neither, the list is empty.
        val combinations = winnerCombinationsExpectant ?: combinationsExpectant.orEmpty()

        val playerCardOnTable = cardsOnTable
            .find { cardOnTable -> cardOnTable.playerId == playerId }
            ?.card

        // The player's card already on the table is removed from every combination. Example: [A,
        // K, Q] with K on the table becomes [A, Q].
        return combinations
            .map { combination ->
                val nonTableCards = combination
                    .cardsOrEmpty
                    .filter { it != playerCardOnTable }
                combination.copy(cards = nonTableCards)
            }
    }

    fun buildPlayerView(
        playerId: String,
        isGameActive: Boolean,
        table: JassTable,
        clientState: ClientState
    ): PlayerHandViewModel {
        val player = table.players.requirePlayerById(playerId)
        val playerHandState = buildHandState(player, table, clientState)
        val playableCards = getPlayableCards(isGameActive, table, clientState)
        val scene = table.sceneInfo.sceneId

        // Scoring cards are marked only while the scene is inactive; in EARN_POINTS only the first
        // dealerInitialCardsCount hand cards count.
        val scoringCards = if (clientState.isSceneInactive) {
            // Example: with dealerInitialCardsCount 3 and hand [a, b, c, d, e] in EARN_POINTS,
            // only a, b and c are marked.
            when (scene) {
                "TRADE" -> playerHandState.cards
                "EARN_POINTS" -> playerHandState.cards
                    .take(table.config.rules.dealerInitialCardsCount)
                    .toList()

                else -> emptyList()
            }
        } else {
            emptyList()
        }

        val remainingCombinations = getRemainingCombinations(
            playerId = playerId,
            cardsOnTable = table.cardsOnTable,
            clientState = clientState
        )
        // A combination with null cards adds nothing.
        val remainingCards = remainingCombinations.map { combination ->
            combination.cards ?: emptyList()
        }.flatten()
        // cardsLeft is null only on the restart path, and it is shown as 0.
        val cardsLeft = playerHandState.cardsLeft ?: 0
        val playerCards = playerHandState.cards

        val cards = mergeCombinationCards(playerCards, remainingCards)
            .sortedWith(SuitRankComparator(clientState.config.sortedSuits))
            .map { card ->
                CardViewModel(
                    card = card,
                    enabled = playableCards.includesCard(card),
                    isTrump = table.cardDeck?.trumpCard == card,
                    distribution = scoringCards.contains(card)
                )
            }

        return PlayerHandViewModel(
            playerId = playerId,
            cardsLeft = cardsLeft,
            cards = cards,
            combinations = remainingCombinations
        )
    }

    fun getDistributedCards(
        player: JassPlayer,
        distribution: Boolean,
        players: List<JassPlayer>,
        config: GameConfig,
        cardDeck: CardDeck
    ): List<Card> {
        // The trump card is offered only while the scene is inactive and at least one player is
        // ready.
        val trumpCardForGame = if (distribution && players.filterReady().isNotEmpty()) {
            val playerId = player.playerId
            // If no dealer is found, the null id never matches, so the result is empty.
            val isLastPlayer = playerId == gameLogicProvider
                .findDealer(players, config)
                ?.playerId

            if (isLastPlayer) listOf(cardDeck.trumpCard)
            else emptyList()
        } else {
            emptyList()
        }

        return trumpCardForGame
    }

    fun buildHandState(
        player: JassPlayer,
        table: JassTable,
        clientState: ClientState
    ): PlayerCardsViewModel {
        val playerIndex = table
            .players
            .indexOfFirst(idMatcher(player.playerId))

        // Any restart expectant empties the hand and leaves cardsLeft as null. The chain only
        // tests whether such an expectant exists.
        val isGameRestarting = clientState.expectants
            .filter { it.action is RestartGameMechanicAction }
            .firstOrNull()
            ?.let { expectant -> true } == true

        if (isGameRestarting) {
            return PlayerCardsViewModel(
                index = playerIndex,
                cards = emptyList(),
                distribution = false,
                cardsLeft = null
            )
        }

        // The same flag enables the dealer's trump card and is returned as the view's distribution
        // value.
        val distribution = clientState.isSceneInactive
        val cardDeck = table.cardDeckOrThrow

        val trumpCardForGame = getDistributedCards(
            player = player,
            distribution = distribution,
            players = table.players,
            config = table.config,
            cardDeck = cardDeck
        )

        val cards = getVisibleCards(
            player = player,
            players = table.players,
            includeCardsIfStub = trumpCardForGame,
            playerCardOnTable = clientState.processingCard?.card
        )

        // cardsLeft is the deck's card count, not the size of the hand.
        return PlayerCardsViewModel(
            index = playerIndex,
            cards = cards,
            distribution = distribution,
            cardsLeft = cardDeck.getCardCount()
        )
    }

    private fun findTradeExpectant(
        playerId: String,
        expectants: List<Expectant<ExpectantAction>>
    ): TradeExpectantState? {
        // Only the first winner-combinations expectant is used. It is narrowed to this player's
        // entries on copies, so the expectants in clientState stay as they were. If the player has
        // no entries, the result is null.
        return expectants
            .filter { it.action is WinnerCombinationsMechanicAction }
            .firstOrNull()
            ?.let { expectant ->
                val action = expectant.action as WinnerCombinationsMechanicAction
                val winnerCombination = action
                    .winnerCombinations
                    .filterById(playerId)

                if (winnerCombination.isNotEmpty()) {
                    val actionPlayer = action.copy(winnerCombinations = winnerCombination)
                    expectant.copy(action = actionPlayer)
                        .let(::unwrap)
                } else {
                    null
                }
            }
    }

    private fun mergeCombinationCards(
        cards: List<Card>,
        combinationCards: List<Card>
    ): List<Card> {
        // With no combination cards the hand is returned as given.
        if (combinationCards.isEmpty()) return cards

        // remove drops the first equal card and add appends at the end, so the order changes;
        // buildPlayerView sorts the cards afterwards.
        fun MutableList<Card>.replaceCard(toRemove: Card, toAdd: Card) {
            this.remove(toRemove)
            this.add(toAdd)
        }

        val mergedCards = cards.toMutableList()

        // The combination cards not in the hand are computed once, before any replacement.
        val uniqueOnTableCards = combinationCards
            .filter { card -> !mergedCards.contains(card) }

        // Each combination card missing from the hand takes the place of a hand card outside the combinations
        uniqueOnTableCards
            .forEach { onTableCard ->
                val cardToReplace = mergedCards.find { card ->
                    !combinationCards.contains(card)
                }
                // When every hand card belongs to a combination, nothing is replaced and the card
                // from the table is not added.
                if (cardToReplace != null) {
                    mergedCards.replaceCard(cardToReplace, onTableCard)
                }
            }

        return mergedCards
    }
}
