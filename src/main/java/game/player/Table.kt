package game.player

import app.card.rank.Card

/**
 * count() is the size of players.
 */
interface Table : Player {
    val players: List<Card>

    val state: PlayerRound

    fun count() = players.size
}
