/*
 * Tracks a player's connection state and the total time spent not live, and turns that into a
 * percentage-based quality score for a given game duration. State changes go through the companion
 * extensions, which accept null and set connectionChangedTime to now.
 */
package game.player

import time.Clock
import time.Timestamp
import kotlin.math.round
import kotlin.time.Duration

data class PlayerConnection(
    val state: ConnectionState,
    val connectionChangedTime: Timestamp = Clock.now(),
    val notLiveDurationRecord: Duration = Duration.ZERO
) {
    val elapsedSinceChange: Duration get() = Clock.now().minus(connectionChangedTime)

    fun quality(gameDuration: Duration) = 100 - notLivePercent(gameDuration)

    /**
     * The current not-live stretch counts only while the state isn't live, and markLive adds it to
     * the record.
     */
    fun notLiveDuration() = if (state.isLive()) notLiveDurationRecord
    else notLiveDurationRecord + elapsedSinceChange

    fun notLivePercent(gameDuration: Duration): Int {
        // For example, a 10-minute game gives perCent 6000 ms, so 90 s not live is 15% and quality
        // is 85, which passes the 75 threshold in isHealthy.
        val perCent = gameDuration.inWholeMilliseconds / 100.0f
        return round(notLiveDuration().inWholeMilliseconds / perCent).toInt()
    }

    fun isHealthy(gameDuration: Duration) = quality(gameDuration) >= 75

    companion object {
        fun withTimeout(state: ConnectionState, timeout: Duration): PlayerConnection =
            PlayerConnection(state, Clock.now().minus(timeout))

        fun PlayerConnection?.markLive(): PlayerConnection {
            if (this == null) return PlayerConnection(ConnectionState.LIVE, Clock.now())

            return if (state.isLive()) copy(connectionChangedTime = Clock.now())
            else copy(
                state = ConnectionState.LIVE,
                connectionChangedTime = Clock.now(),
                notLiveDurationRecord = notLiveDurationRecord + elapsedSinceChange
            )
        }

        fun PlayerConnection?.changeState(state: ConnectionState): PlayerConnection {
            if (this == null) return PlayerConnection(state, Clock.now())
            return copy(state = state, connectionChangedTime = Clock.now())
        }
    }
}
