/*
 * A Player's hand view with its cards left, card view models and combinations, keyed by playerId.
 */
package viewmodel

import app.model.Combination
import game.player.Player

data class PlayerHandViewModel(
    override val playerId: String,
    val cardsLeft: Int,
    val cards: List<CardViewModel>,
    val combinations: List<Combination>
) : Player
