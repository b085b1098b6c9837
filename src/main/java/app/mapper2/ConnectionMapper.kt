/*
 * Builds a PlayerRound from client player state, copying timing, state, ready flag and tag, plus
 * the given nullable connection.
 */
package app.mapper2

import app.player2.ClientPlayerState
import game.player.PlayerConnection
import game.player.PlayerRound

internal fun ClientPlayerState.toConnection(connection: PlayerConnection?) = PlayerRound(
    startFrom = startFromTime,
    playerTurnTimeout = playerTurnTimeout,
    waitPlayerUntilTime = waitPlayerUntilTime,
    state = state,
    ready = ready,
    tag = tag,
    connection = connection,
)
