package game.player

import kotlinx.serialization.Serializable

/**
 * A player's connection to the table; the constant's name is its wire value.
 */
@Serializable
enum class ConnectionState {
    LIVE,
    LEFT,
    TIMEOUT,
    LOST_CONNECTION,
    DISCONNECTING,
    DELETED;

    fun isLive(): Boolean = this == LIVE

    val isConnected: Boolean get() = this == LIVE

    /**
     * Gone from the table: neither live nor still disconnecting.
     */
    val isDisconnected: Boolean get() = this != LIVE && this != DISCONNECTING

    val isConnectionLost: Boolean get() = this == LOST_CONNECTION || this == TIMEOUT

    val isConnectionUnstable: Boolean get() = this == DISCONNECTING
}
