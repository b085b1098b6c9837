package game.bot

import app.card.rank.Card
import app.card.rank.Suit
import app.client.jass.JassTable
import game.user.JassPlayer

interface BotCardSelector {

    /**
     * May return null when no suit can be picked for this player.
     */
    fun chooseCard(
        player: JassPlayer,
        table: JassTable
    ): Suit?

    fun chooseNextCard(player: JassPlayer, table: JassTable): Card
}
