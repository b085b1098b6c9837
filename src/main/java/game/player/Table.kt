package game.player

import app.card.rank.Card

/**
 * count() is the size of cards.
 */
interface Table : Player {
    val cards: List<Card>

    val state: PlayerRound

    fun count() = cards.size
}
