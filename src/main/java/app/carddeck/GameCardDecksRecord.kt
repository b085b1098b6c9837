/*
 * Keeps the rounds of card decks drawn for one game and pool. createRecord builds a record holding
 * exactly one round, and appendRound returns a copy with one round added at the end, so rounds
 * stay in call order. Pool id, signature and user data are fixed at creation and carried through
 * every append; create and addCardDeck only forward to those two.
 */
package app.carddeck

// 多轮记录
data class GameCardDecksRecord(
    val poolId: String,
    val signature: String?,
    val userData: CardDeckRequestUserData,
    val rounds: List<GameCardDeckData>,
) {
    companion object {
        fun createRecord(
            poolId: String,
            signature: String?,
            newCardDeckData: GameCardDeckData,
            userData: CardDeckRequestUserData,
        ): GameCardDecksRecord {
            return GameCardDecksRecord(
                poolId = poolId,
                signature = signature,
                userData = userData,
                rounds = listOf(newCardDeckData),
            )
        }

        fun appendRound(
            gameCardDecksRecord: GameCardDecksRecord,
            newCardDeckData: GameCardDeckData
        ): GameCardDecksRecord {
            // The given record is left as it is: a record with two rounds yields a new record with
            // three.
            return gameCardDecksRecord.copy(
                rounds = gameCardDecksRecord.rounds + newCardDeckData
            )
        }

        // The names the random pool (card.random.pool.RandomPoolProvider) calls these by.
        fun create(
            poolId: String,
            signature: String?,
            newCardDeckData: GameCardDeckData,
            userData: CardDeckRequestUserData,
        ): GameCardDecksRecord = createRecord(poolId, signature, newCardDeckData, userData)

        fun addCardDeck(
            gameCardDecksRecord: GameCardDecksRecord,
            newCardDeckData: GameCardDeckData
        ): GameCardDecksRecord = appendRound(gameCardDecksRecord, newCardDeckData)
    }
}
