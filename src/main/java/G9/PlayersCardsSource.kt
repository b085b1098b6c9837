/*
 * Pairs a player id with a lambda that builds the hands by player index each time it is invoked.
 */
package G9

import game.player.PlayerIndex
import app.card.rank.Card

class PlayersCardsSource(
    val playerId: String,
    val playersCards: () -> Map<PlayerIndex, List<Card>>,
)
