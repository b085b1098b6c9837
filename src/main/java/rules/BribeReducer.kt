/*
 * Applies two kinds of table events to an immutable game state: a card being played and a finished
 * bribe being picked up. onPlayCard appends the card to the table, removes it from the player's
 * cards, updates the player's declared combinations and records suit absences that follow from not
 * following the lead. onPickBribe then turns the table cards into a Bribe, credits them to the
 * taker, merges any bonus combinations into every player's points and clears the table. Each
 * handler returns a copied GameState and shares no mutable state with the other; onPickBribe
 * relies on the cards played through onPlayCard already being removed from the players' hands.
 */
package rules

import app.cards.Bribe
import app.card.rank.Card
import app.card.rank.Suit
import cardgame.combinations.CombinationEvaluator
import dealer.DealerReducer
import errors.BotException
import app.game.GameConfig
import app.hand.PlayerHand
import game.history.GameHistoryReducer
import app.client.jass.JassTable
import logging.Logger2
import logging.LogFacade
import game.mechanics.PickUpBribeMechanicAction
import game.mechanics.PutCardMechanicAction
import app.model.Combination
import app.model.CombinationDetails
import app.model.CombinationFactory
import app.model.Combinable
import app.model.CombinationState
import app.model.CombinationType
import app.model.PlayerCombinationsDetails
import app.model.filterByType
import app.model.filterGroupOne
import app.model.idFilterFactory
import game.player.idMatcher
import game.player.requirePlayerById
import game.reducer2.PlayerHandReducer
import game.state.GameState
import table.CardOnTable
import game.user.JassPlayer
import app.util.mergeWith
import app.util.replaceFirstMatch

/**
 * Holds no state of its own; each result is built from the passed state and the injected
 * collaborators.
 */
class BribeReducer(
        private val combinationsMechanicReducer: GameStateReducer,
        private val combinationsFactory: CombinationFactory,
        private val combinationsInteractor: CombinationEvaluator,
        private val dealerReducer: DealerReducer,
        private val gameHistoryReducer: GameHistoryReducer,
        private val playerHandReducer: PlayerHandReducer,
        private val logger: Logger2
) {

    companion object {
        /**
         * Compares only ids, so two details with the same id but different states or points count
         * as the same combination when merging.
         */
        fun isSameCombination(value1: CombinationDetails, value2: CombinationDetails): Boolean {
            return value1.id == value2.id
        }
    }

    private fun createBribeCombinations(
            whoGotBribePlayerId: String,
            bellaCombination: PlayerCombinationsDetails?,
            player: JassPlayer,
            players: List<JassPlayer>,
            config: GameConfig
    ): List<CombinationDetails> {

        val isGotBribe = player.playerId == whoGotBribePlayerId
        // True only for the taker whose cards are already empty, that is, when the picked bribe
        // used up the hand; it alone gates the BONUS_LAST_BRIBE entry.
        val isFirst = player.cards.isEmpty() && isGotBribe
        val isBella = bellaCombination != null && bellaCombination.playerId == player.playerId

        // listOfNotNull drops absent bonuses, so each player gets between zero and two entries.
        return listOfNotNull(
                getBonusLastBribeCombination(isFirst, config),
                getBribePointsBonusCombination(isBella, bellaCombination, whoGotBribePlayerId, players, config)
        )
    }

    private fun getBonusLastBribeCombination(
            isFirst: Boolean,
            config: GameConfig
    ): CombinationDetails? {
        return if (isFirst)
            combinationsFactory.createScored(
                    CombinationType.BONUS_LAST_BRIBE, CombinationState.ACCEPTED,
                    Combinable.getCombinationPoints(CombinationType.BONUS_LAST_BRIBE, config))
        else null
    }

    private fun getBribePointsBonusCombination(
            isBella: Boolean,
            otherCombination: PlayerCombinationsDetails?,
            whoGotBribe: String,
            players: List<JassPlayer>,
            config: GameConfig
    ): CombinationDetails? {
        var bella: CombinationDetails? = null
        if (isBella) {
            // requireNotNull cannot fail on this path because isBella is true only when the
            // combination is non-null.
            bella = combinationsMechanicReducer.verifyBribe(
                    whoGotBribe,
                    requireNotNull(otherCombination),
                    players,
                    config
            )
        }
        return bella
    }


    private fun createCombinationsByPlayer(
            whoGotBribePlayerId: String,
            players: List<JassPlayer>,
            config: GameConfig
    ): Map<String, List<CombinationDetails>> {
        // Evaluated once per bribe over all players; only the player whose id matches the returned
        // details gets the verifyBribe result.
        val bellaCombination = combinationsInteractor.findWinnerCombinations(players)
        // Every player gets a key, even with an empty list, which onPickBribe relies on through
        // getValue.
        return players.associate {
            it.playerId to createBribeCombinations(
                    whoGotBribePlayerId,
                    bellaCombination,
                    it,
                    players,
                    config
            )
        }
    }

    fun onPickBribe(state: GameState, action: PickUpBribeMechanicAction): GameState {
        val table = state.table
        val players = table.players
        val cardsOnTable = table.cardsOnTable
        val config = table.config
        val playerCards = players.map { it.playerId to it.cards }
        val cardCount = playerCards.map { it.second.size }

        // A mismatch in card counts is only logged; processing carries on with the state as it is.
        if (cardCount.toSet().size != 1) {
            with(LogFacade.Log2) {
                logger.d(
                        "Validation",
                        "EarnPointsMechanicReducer.onPickBribe: Some of players have different cards count: $playerCards"
                )
            }
        }

        val combinationsByPlayer = createCombinationsByPlayer(action.whoGotBribePlayerId, players, config)

        val bribe = Bribe(cardsOnTable)
        // The new bribe is appended, so table.bribes keeps the order in which bribes were taken.
        val newBribes = table.bribes + bribe
        val newPlayers =
                players.map {
                    updatePlayerAfterBribe(it, action.whoGotBribePlayerId, cardsOnTable,
                            combinationsByPlayer.getValue(it.playerId)
                    )
                }
        val newGameInfo = table.gameInfo.copy(
                round = table.gameInfo.round.copy(
                        numberOfBribe = action.numberOfBribe
                )
        )
        val newGameHistory = gameHistoryReducer.addBribe(
                action.whoGotBribePlayerId, bribe,
                action.numberOfBribe,
                combinationsByPlayer,
                table.gameHistory
        )
        // Clearing cardsOnTable lets the next onPlayCard start positions at 0 again.
        return state.copy(
                table = table.copy(
                        players = newPlayers,
                        cardsOnTable = listOf(),
                        bribes = newBribes,
                        gameInfo = newGameInfo,
                        gameHistory = newGameHistory
                )
        )

    }

    fun onPlayCard(state: GameState, action: PutCardMechanicAction): GameState {
        val table = state.table
        val player = table.players.requirePlayerById(action.currentTurnPlayerId)
        // The position is the current table size, so the card that leads gets 0 and the played
        // card is always last in the list, which resolveTrickState depends on.
        val cardsOnTable = table.cardsOnTable +
                CardOnTable(action.currentTurnPlayerId, table.cardsOnTable.size, action.card)

        val updatedPlayer = updatePlayerCombinations(
                player,
                table,
                action.card,
                cardsOnTable,
                action.combinations
        )

        // Only the first player with a matching id is replaced; the others are kept unchanged.
        val newPlayers = table.players.replaceFirstMatch(updatedPlayer, idMatcher(player.playerId))
        var newGameHistory = table.gameHistory

        // History changes only when combinations were declared, and falls back to the old history
        // when the reducer returns null.
        action.combinations?.let {
            newGameHistory = gameHistoryReducer.addPlayerCombinations(
                    player.playerId,
                    it.map { it.type },
                    gameHistory = table.gameHistory
            ) ?: table.gameHistory
        }

        return state.copy(
                table = table.copy(
                        players = newPlayers,
                        cardsOnTable = cardsOnTable,
                        gameHistory = newGameHistory
                )
        )
    }


    /**
     * Every combination of the player which is also in the declared combinations
     * is set as VERIFYING.
     * Every other not verified combination of the player is set as NOT_ACCEPTED.
     */
    fun updatePlayerCombinations(
            player: JassPlayer,
            table: JassTable,
            card: Card,
            cardsOnTheTable: List<CardOnTable>,
            combinations: List<Combination>?
    ): JassPlayer {

        // A null declaration is treated as declaring nothing, so the VERIFYING branch can never
        // match.
        val combinations = combinations ?: listOf()

        val playerNotVerifiedCombinations = player.points.combinations.filterGroupOne()
                .filterByType(CombinationState.NOT_VERIFIED)

        // The when checks the declaration first, so a NOT_VERIFIED combination that was declared
        // becomes VERIFYING, not NOT_ACCEPTED. Combinations outside the not-verified group that
        // were not declared keep their state.
        val updatedCombinations = player.points.combinations.map {

            val sameId = idFilterFactory(it.id)

            when {
                combinations.any(sameId) -> it.copy(state = CombinationState.VERIFYING)
                playerNotVerifiedCombinations.any(sameId) -> it.copy(state = CombinationState.NOT_ACCEPTED)
                else -> it
            }
        }

        // The card is removed after the combinations are updated; the trick state below is
        // computed from the table list, not from the cards.
        val newCards = dealerReducer.removeCard(player.cards, card)

        return player.copy(
                cards = newCards,
                hand = resolveTrickState(
                        player,
                        cardsOnTheTable,
                        table.gameInfo.round.requiredTrump
                ),
                points = player.points.copy(combinations = updatedCombinations)
        )
    }

    /**
     * When the last card on the table doesn't follow the suit of the first one,
     * marks in the player's hand that the player has no card of that suit.
     */
    fun resolveTrickState(
            player: JassPlayer,
            cardsOnTheTable: List<CardOnTable>,
            trump: Suit
    ): PlayerHand {

        // A single card means this player led, so nothing can be inferred about the suits they
        // hold.
        if (cardsOnTheTable.size == 1) return player.hand

        // The led card is found by position, not by list order, and a missing one is treated as an
        // error.
        val first = with(CardOnTable) { cardsOnTheTable.firstByPosition() }
                ?: throw BotException("First card can't be empty")

        val last = cardsOnTheTable.last().card

        // Player put card on the same suite so nothing to do
        if (first.card.suit == last.suit) return player.hand

        // True when trump was led and not followed, or when an earlier trick already showed it.
        val hasNoTrump = player.hand.hasNoTrump || first.card.suit == trump
        // Example: clubs led, hearts trump, player plays a diamond: only hasNoClub is set and
        // hasNoTrump keeps its earlier value. If hearts were led as trump and a club was played,
        // both hasNoHeart and hasNoTrump become true.
        var hand = player.hand

        return when (first.card.suit) {
            Suit.DIAMOND -> hand.copy(hasNoTrump = hasNoTrump, hasNoDiamond = true)
            Suit.SPADE -> hand.copy(hasNoTrump = hasNoTrump, hasNoSpade = true)
            Suit.HEART -> hand.copy(hasNoTrump = hasNoTrump, hasNoHeart = true)
            Suit.CLUB -> hand.copy(hasNoTrump = hasNoTrump, hasNoClub = true)
        }
    }

    private fun updatePlayerAfterBribe(
            player: JassPlayer,
            whoGotBribePlayerId: String,
            cardsOnTable: List<CardOnTable>,
            combinations: List<CombinationDetails>
    ): JassPlayer {
        val isGotBribe = player.playerId == whoGotBribePlayerId
        val options = player.options.copy(
                isGotBribe = isGotBribe
        )
        val earnedCards = getPlayerCards(player, isGotBribe, cardsOnTable)

        // With no bonuses the old list is reused as is, so merging only runs when there is
        // something to add.
        val newCombinations = if (combinations.isNotEmpty()) {
            player.points.combinations.mergeWith(
                    combinations
            ) { old, new ->
                isSameCombination(old, new)
            }
        } else {
            player.points.combinations
        }

        return player.copy(
                options = options,
                hand = playerHandReducer.sortHandByCombinations(player.hand, combinations),
                points = player.points.copy(
                        combinations = newCombinations,
                        earnedCards = earnedCards
                )
        )
    }

    private fun getPlayerCards(
            player: JassPlayer,
            isGotBribe: Boolean,
            cardsOnTable: List<CardOnTable>
    ): List<Card> = when {
        // Table cards are appended in table order after the cards the taker earned before.
        isGotBribe -> player.points.earnedCards + cardsOnTable.map { it.card }
        else -> player.points.earnedCards
    }
}
