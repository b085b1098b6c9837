/*
 * Holds a client's view of a player, with nullable cards and card count, and takes playerId from
 * userInfo.
 */
package game.user

import app.card.rank.Card
import settings.FormSettings
import app.player2.ClientPlayerState
import app.scoring.PlayerPoints
import game.player.GameUserInfo
import game.player.Player

data class ClientJassPlayer(
    val userInfo: GameUserInfo,
    val state: ClientPlayerState,
    val options: FormSettings,
    val points: PlayerPoints,
    val cards: List<Card>?,
    val amountOfCards: Int?,
) : Player {

    override val playerId: String get() = userInfo.playerId
}
