package game.player

import kotlinx.serialization.Serializable
import time.Timestamp

/**
 * A player's state within the current round: the turn timer (start, deadline, how long to wait for a
 * reconnect), the phase, readiness, the tag of the pending turn and the connection.
 */
data class PlayerRound(
    val startFrom: Timestamp? = null,
    val playerTurnTimeout: Timestamp? = null,
    val waitPlayerUntilTime: Timestamp? = null,
    val state: GamePhase = GamePhase.WAITING,
    val ready: Boolean = false,
    val tag: String? = null,
    val connection: PlayerConnection? = null,
) {

    @Serializable
    enum class GamePhase {
        WAITING,
        PLAYING,
        FINISHED
    }

    /**
     * A turn is pending for this player (its timer runs) while it carries a turn tag.
     */
    val isTurnReady: Boolean get() = tag != null

    /** The player's turn has been given, so an action of this player may be applied (the buffer reads it). */
    val isReady: Boolean get() = isTurnReady

    /** The player's last connection change, as the scene factory (scenes.SceneFactory) names it. */
    val lastChange: PlayerConnection? get() = connection

    fun isActive(): Boolean = ready

    /**
     * The player's turn is live: it was given and not yet answered (the buffer, the turn checks and
     * the bots read it so).
     */
    fun isLive(): Boolean = tag != null

    /**
     * A player without connection data (a local game) counts as connected.
     */
    val isConnected: Boolean get() = connection?.state?.isLive() ?: true

    companion object {

        fun of(connection: PlayerConnection?): PlayerRound = PlayerRound(connection = connection)

        /**
         * Starts a turn: the tag marks it and [turnTimeout] is its deadline.
         */
        fun withTag(state: PlayerRound, turnTimeout: Timestamp, tag: String): PlayerRound =
            state.copy(playerTurnTimeout = turnTimeout, tag = tag)

        fun withoutTag(state: PlayerRound): PlayerRound = state.copy(playerTurnTimeout = null, tag = null)
    }
}
