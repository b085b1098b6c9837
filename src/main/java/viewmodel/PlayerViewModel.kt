/*
 * Describes a player for display: user info, selected suit, role flags, points and an optional
 * rating direction.
 */
package viewmodel

import app.card.rank.Suit
import game.player.GameUserInfo
import game.player.Player
import game.user.PlayablePlayer

data class PlayerViewModel(
    val userInfo: GameUserInfo,
    val selectedSuit: Suit?,
    val isShuffleCards: Boolean,
    val isCurrentPlayer: Boolean,
    val isGameCreator: Boolean,
    val points: Int,
    val isRatingUp: Boolean?,
) : Player, PlayablePlayer {
    /**
     * Read from userInfo, so this class stores no separate id.
     */
    override val playerId: String
        get() = userInfo.playerId

    /**
     * Mirrors isShuffleCards, so the player counts as active exactly when that flag is set.
     */
    override val isActive: Boolean
        get() = isShuffleCards
}
