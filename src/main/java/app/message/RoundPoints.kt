package app.message

import game.player.GameUserInfo

/** Points of one side of a round (one player, or the players of a team), as the round message shows them. */
data class RoundPoints(
    val users: List<GameUserInfo>,
    val points: Int,
)
