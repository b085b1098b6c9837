/*
 * Builds a store middleware that forwards every mechanic action down the chain. On a waiting act
 * asking for card decks on this player's turn, it then dispatches freshly shuffled decks back to
 * the store. Follow-up actions come from a lazy sequence, built and dispatched one at a time.
 */
package app.store.middleware

import game.state.GameState
import G9.RequestedCardDecksFromClientAction
import app.cards.CardDeck
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import app.tag.TagGenerator
import dealer.CardDeckFactory
import game.mechanics.MechanicAction
import game.mechanics.SceneActMechanicAction
import game.protocol.WaitingActData
import errors.BotException

fun createDealerMiddleware(
	currentPlayerId: String,
	dealerInteractor: CardDeckFactory,
	tagProvider: TagGenerator

): Middleware<GameState> = object : Middleware<GameState> {

	override fun accepts(action: Action): Boolean {
		return action is MechanicAction
	}

	override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
		val mechanicAction = action as MechanicAction
		
		// Forwarded first, so the state read below for the tag is whatever the store holds after
		// next returns.
		next(mechanicAction)

		val gen = sequence<Action> {
			if (mechanicAction is SceneActMechanicAction) {
				if (mechanicAction.actId == "WAITING_ACT") {
					val actData = mechanicAction.actData
					if (actData !is WaitingActData) {
						// A WAITING_ACT carrying any other data type fails here rather than being
						// skipped.
						throw BotException("Required ${WaitingActData::class.simpleName}, current act is $actData")
					}
					
					val requestPayload = actData.requestPayload ?: return@sequence

					// Other request kinds need nothing from this player.
					if (requestPayload is WaitingActData.RequestPayload.CardDeckRequest) {
						if (currentPlayerId == actData.describeTurns()) {
							// Each requested deck is shuffled separately; a count of zero gives an
							// empty list that is still dispatched.
							val decks = List(requestPayload.count) { it }.map {
								val cards = dealerInteractor.createStandardShuffledCardDeck()
								CardDeck.fromCards(cards)
							}
							val cardDecks = RequestedCardDecksFromClientAction(
								cardDecks = decks,
								playerId = currentPlayerId,
								fromBot = false,
								tag = tagProvider.waitingTag(
									sceneId = mechanicAction.sceneId,
									round = store.state.table.gameInfo.round
								)
							)
							yield(cardDecks)
						}
					}
				}
			}
		}
		gen.forEach { store.dispatcher(it) }
	}
}
