/*
 * Contract for fetching several random integer sequences at once as card decks, optionally in a
 * signed form.
 */
package card.random.pool

import app.carddeck.CardDecksRequestUserData
import app.carddeck.CardDeckResult

interface RandomDeckProvider {
    suspend fun getRandomCardDecks(
        min: Int, max: Int, decksCount: Int,
        cardsCount: Int, userData: CardDecksRequestUserData,
        signed: Boolean
    ): CardDeckResult
}
