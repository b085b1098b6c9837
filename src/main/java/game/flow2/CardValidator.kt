/*
 * Contract for deciding whether a player may play a card; the implementation shown returns null
 * when the card is allowed.
 */
package game.flow2

import app.card.rank.Card
import app.client.jass.JassTable
import app.validation.ValidationCode
import game.user.JassPlayer

interface CardValidator {
    fun validate(playerCard: Card, player: JassPlayer, table: JassTable): ValidationCode?
}
