package app.config2

import kotlinx.serialization.Serializable

/** Who runs the game: this device against bots, a server, a peer (as host or participant), or the tutorial. */
@Serializable
enum class GameType {
    SINGLE,
    SERVER,
    P2P_PARTICIPANT,
    P2P_HOST,
    TUTORIAL,
}
