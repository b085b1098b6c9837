/*
 * A timer key that names the players whose turn is timed, with an optional tag and a reconnection
 * flag.
 */
package redux.middlewares.player

import game.reason.traits.TurnAware
import timing.TimerTag

data class PlayerTurnTimerTag(
    val playersIds: List<String>,
    val tag: String?,
    val afterReconnection: Boolean = false
) : TurnAware, TimerTag {
    /**
     * Wraps a single id in a one-element list.
     */
    constructor(
        playerId: String,
        tag: String?,
        afterReconnection: Boolean = false
    ) : this(listOf(playerId), tag, afterReconnection)

    // равенство и хеш только по playersIds
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as PlayerTurnTimerTag
        // Ids compare in order, so [a, b] differs from [b, a].
        return playersIds == other.playersIds
    }

    override fun hashCode(): Int = playersIds.hashCode()

}
