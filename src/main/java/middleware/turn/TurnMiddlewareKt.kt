/*
 * Holds two middlewares that handle combinations during a turn. The first passes a NoneAction on,
 * then sorts the pending combinations into accepted or declined and either sends them with the
 * processing card as a CombinationSelection or, without a card, dispatches a combination choice.
 * The second passes that CombinationSelection on, then offers combinations that nobody has
 * answered yet, or else dispatches the card move with the accepted list.
 */
package middleware.turn

import app.model.toCombination
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.state.GameState
import app.state.actions.CombinationSelection
import app.state.actions.NoneAction
import app.state.actions.OfferCombinationsAction
import G9.CardFromClientAction
import G9.CombinationChoiceFromClientAction
import app.tag.TagGenerator
import cardgame.combinations.CombinationProvider
import game.client.util.firstOfSource
import game.client.util.requireClientState

public fun createTurnMiddleware(playerTurnTagProvider: TagGenerator): Middleware<GameState> {
    return object : Middleware<GameState> {
        override fun accepts(action: Action): Boolean = action is NoneAction

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            action as NoneAction
            val state = store.state.requireClientState()
            next(action)
            // If no combinations are pending, this throws, so a NoneAction is only valid while the
            // state holds combinations.
            val combinationState = state.combinations
                ?: throw IllegalArgumentException("Required value was null.")
            val verifiedCombinations = combinationState.acceptedCombinations.orEmpty()
            var declinedCombinations = combinationState.declinedCombinations.orEmpty()
            // The sender decides where the pending combinations go. For example, with accepted
            // [A], declined [D] and pending [P], a bot yields accepted [A, P] and declined [D],
            // while a player yields accepted [A] and declined [D, P].
            val accepted = if (action.isFromBot) {
                verifiedCombinations + combinationState.combinations
            } else {
                declinedCombinations += combinationState.combinations
                verifiedCombinations
            }
            state.processingCard?.let { card ->
                store.dispatcher(CombinationSelection(card = card, accepted = accepted, declined = declinedCombinations))
            } ?: run {
                // Without a processing card, the choice is reported for the first source player,
                // with false and a tag built from the current scene and round.
                val sourcePlayerId = store.state.jassTable.firstOfSource().playerId
                val cardTag = playerTurnTagProvider.combinationTag(
                    sceneInfo = store.state.jassTable.sceneInfo,
                    round = store.state.jassTable.gameInfo.round
                )
                store.dispatcher(
                    CombinationChoiceFromClientAction(
                        sourcePlayerId,
                        false,
                        cardTag,
                        action.isFromBot
                    )
                )
            }
        }
    }
}

public fun createCombinationMiddleware(
    combinationProvider: CombinationProvider,
    playerTurnTagProvider: TagGenerator
): Middleware<GameState> {
    return object : Middleware<GameState> {
        override fun accepts(action: Action): Boolean = action is CombinationSelection

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            action as CombinationSelection
            // The table below is read from the store only after the selection has been passed on.
            next(action)
            val table = store.state.jassTable
            val source = table.firstOfSource()
            val sourceCombinations = source.points.combinations
            // The source player's combinations are verified and converted with toCombination, so
            // they can be matched by equality against the accepted and declined lists.
            val combinations = combinationProvider.getVerifiedCombinations(sourceCombinations)
                .map { it.toCombination() }
            val accepted = action.accepted.orEmpty()
            val declined = action.declined.orEmpty()
            // On the first bribe, offer all combinations unless one of them was already accepted or declined
            if (table.gameInfo.round.bribeCountOrZero == 0 && combinations.isNotEmpty()) {
                // One combination that was already accepted or declined cancels the whole
                // first-bribe offer, not just that one entry.
                val alreadyChosen = combinations.any { combination ->
                    accepted.any { combination == it } || declined.any { combination == it }
                }
                if (!alreadyChosen) {
                    store.dispatcher(OfferCombinationsAction(combinations, accepted, declined))
                    return
                }
            }
            // Otherwise a combination that contains the played card is looked up among the raw
            // source combinations, honouring the oneTryToProtectBella rule.
            val cardCombination = combinationProvider.findCombinationWithCard(
                card = action.card.card,
                combinations = sourceCombinations,
                oneTryToProtectBella = table.config.rules.oneTryToProtectBella
            )?.toCombination()
            // A card combination that is already in either list is not offered again, so an
            // answered offer is not repeated.
            if (cardCombination != null &&
                !accepted.any { cardCombination == it } &&
                !declined.any { cardCombination == it }
            ) {
                store.dispatcher(OfferCombinationsAction(listOf(cardCombination), accepted, declined))
                return
            }
            // With nothing left to offer, the move goes through, tagged with the bribe count and
            // the number of cards on the table; an empty accepted list is sent as null.
            val declineTag = playerTurnTagProvider.earnPointsTag(
                round = table.gameInfo.round,
                numberOfBribe = table.gameInfo.round.bribeCountOrZero,
                cardNumber = table.cardsOnTable.size
            )
            store.dispatcher(CardFromClientAction(
                source.playerId,
                false,
                declineTag,
                action.card.card,
                accepted.takeIf { it.isNotEmpty() }
            ))
        }
    }
}
