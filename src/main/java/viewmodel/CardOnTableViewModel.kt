/*
 * Describes one table card with its owner index, position and optional payload; it exposes
 * playerId as a Player.
 */
package viewmodel

import app.card.rank.Card
import G5.CardPayload
import game.player.Player

data class CardOnTableViewModel(
    val index: Int,
    override val playerId: String,
    val position: Int,
    val card: Card,
    val cardPayload: CardPayload?
) : Player
