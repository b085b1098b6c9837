package card.random.pool

import app.carddeck.CardDeckResult
import app.carddeck.GameCardDeckData

/**
 * One batch of decks fetched from random.org and shared by games. Decks are handed out in order, each
 * deck to one game only: [usedCount] decks are out, and [games] maps each game to the index of the deck
 * it plays now.
 */
data class GamePool(
    val cardDecks: CardDeckResult,
    val games: Map<String, Int> = emptyMap(),
    val usedCount: Int = 0,
) {
    private val leftCount: Int
        get() = cardDecks.cardDecks.size - usedCount

    fun hasEnoughRounds(minRoundsCount: Int): Boolean = leftCount >= minRoundsCount

    /** The pool with the next deck handed to [gameId], or null when no deck is left. */
    fun forGame(gameId: String): GamePool? =
        if (leftCount > 0) copy(games = games + (gameId to usedCount), usedCount = usedCount + 1) else null

    /**
     * A new game joins the pool only if, after the [minRoundsCount] decks it expects to play, at least
     * [thresholdForUsedPool] decks stay left; else the pool counts as used up for it and null comes back.
     */
    fun addGame(gameId: String, minRoundsCount: Int, thresholdForUsedPool: Int): GamePool? =
        if (leftCount - minRoundsCount >= thresholdForUsedPool) forGame(gameId) else null

    /** The fresh pool with its first deck handed to [gameId]; a pool smaller than [minRoundsCount] is still used. */
    fun createGame(gameId: String, minRoundsCount: Int): GamePool =
        forGame(gameId) ?: throw IllegalStateException("The pool has no decks for $minRoundsCount rounds")

    /** The deck [gameId] plays now. */
    fun takeCardDeck(gameId: String): GameCardDeckData {
        val index = games.getValue(gameId)
        return GameCardDeckData(cardDeckIndex = index, cards = cardDecks.cardDecks[index])
    }
}
