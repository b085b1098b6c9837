/*
 * Contract for getting a card deck for a game, looking up a game's deck record by id, and
 * releasing it; the default range 0 to 51 with 52 cards gives one value per card.
 */
package card.random.pool

import app.carddeck.CardDeckRequestUserData
import app.carddeck.GameCardDeckData
import app.carddeck.GameCardDecksRecord

interface GameCardDeckService {
    suspend fun getCardDeck(
        minRoundsCountInPool: Int,
        userData: CardDeckRequestUserData,
        min : Int = 0,
        max : Int = 51,
        cardsCount : Int = 52,
        signed: Boolean = false,
        timeoutMillis: Long = 7000
    ) : Result<GameCardDeckData>

    fun getGame(
        gameId: String,
    ) : GameCardDecksRecord?

    fun releaseGame(
        gameId: String,
    )
}
