package game.expectant

import app.card.rank.Suit

/**
 * The trump expectant: the chosen [suit].
 */
data class Expectant2(val id: String, val suit: Suit)
