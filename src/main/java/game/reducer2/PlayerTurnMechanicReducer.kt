/*
 * Applies per-player turn and connection events to a JassTable: connection changes (recorded in
 * game history), setting and clearing the ready flag, and adding or removing a turn tag with its
 * timeout. Deadlines are taken from Clock plus config.timeoutTimeMillis, in some cases scaled by
 * engineLogicConfig.playerTimeoutFactorToFinishStep. Each method returns a copied table, and
 * players are replaced by matching their id. markPlayerActed sets ready and resetAllPlayerStates
 * clears it for everyone.
 */
package game.reducer2

import app.client.jass.JassTable
import app.config.EngineLogicConfig
import app.game.GameConfig
import app.util.replaceFirstMatch
import app.util.replaceFirstMatchInPlace
import time.Clock
import time.Timestamp
import game.history.GameHistoryReducer
import game.mechanics.PlayerReadyMechanicAction
import game.player.ConnectionState
import game.player.PlayerConnection
import game.player.PlayerConnection.Companion.changeState
import game.player.PlayerConnection.Companion.markLive
import game.player.PlayerRound
import game.player.filterLive
import game.player.idMatcher
import game.player.requirePlayerById
import game.user.PlayerTurnModel
import logging.Logger2
import kotlin.time.Duration.Companion.milliseconds

class PlayerTurnMechanicReducer(
    val logger: Logger2,
    val gameHistoryReducer: GameHistoryReducer,
    val engineLogicConfig: EngineLogicConfig,
) {


    /**
     * reconnectUntilTime is only used for non-LIVE states; for LIVE the deadlines come from
     * turnDeadline and reconnectDeadline instead.
     */
    fun updateConnectionState(
        table: JassTable,
        playerId: String,
        newConnectionState: ConnectionState,
        reconnectUntilTime: String?
    ): JassTable {
        val oldJassPlayers = table.players

        val player = oldJassPlayers.requirePlayerById(playerId)
        // The previous connection is kept so that the history entry records both the old and the
        // new connection.
        val prevConnState = player.state.connection
        // LIVE goes through markLive, and every other state goes through changeState, in both cases
        // starting from the previous connection.
        val newConnState = when (newConnectionState) {
            ConnectionState.LIVE -> prevConnState.markLive()
            else -> prevConnState.changeState(newConnectionState)
        }
        // Going LIVE recomputes both deadlines. Any other state keeps the turn deadline and stores
        // the parsed reconnectUntilTime as the reconnect deadline, or null when no time is given.
        val newState = when (newConnectionState) {
            ConnectionState.LIVE -> player.state.copy(
                playerTurnTimeout = turnDeadline(player.state, table.config),
                waitPlayerUntilTime = reconnectDeadline(player.state, table.config),
                connection = newConnState
            )
            else -> player.state.copy(
                waitPlayerUntilTime = reconnectUntilTime?.let { Timestamp.parse(it) },
                connection = newConnState
            )
        }
        val pl = player.copy(
            state = newState
        )

        // A history entry is appended on every call, even when the new state equals the old one.
        return table.copy(
            players = oldJassPlayers.replaceFirstMatch(pl, idMatcher(player.playerId)),
            gameHistory = gameHistoryReducer.addPlayerConnection(
                playerId,
                prevConnState,
                newConnState,
                table.gameHistory
            )
        )
    }

    /**
     * Only ready is set; the tag, deadlines and connection of the player are left as they were.
     */
    fun markPlayerActed(table: JassTable, action: PlayerReadyMechanicAction): JassTable {
        val oldJassPlayers = table.players
        val player = oldJassPlayers.requirePlayerById(action.currentTurnPlayerId)
        return table.copy(
            players = oldJassPlayers.replaceFirstMatch(
                player.copy(
                    state = player.state.copy(ready = true)
                ), idMatcher(player.playerId)
            )
        )
    }

    /**
     * Each listed player gets the model's tag and a turn deadline of now plus timeoutTimeMillis;
     * for example, 30000 ms gives now + 30 s.
     */
    fun onPlayerTurn(table: JassTable, model: PlayerTurnModel): JassTable {
        // A mutable copy lets each replacement build on the previous ones. Each player is still
        // read from the original table, so a repeated id is written twice from the same starting
        // state.
        val updatedPlayers = table.players.toMutableList()
        for (playerId in model.playerIds) {
            val player = table.players.requirePlayerById(playerId)
            // An existing tag is only logged; withTag below still replaces it.
            if (player.state.tag != null) {
                logger.d(
                    message = "PlayerTurnMechanicReducer.onPlayerTurn: already has a tag: ${player.state.tag}, new tag: ${model.tag}"
                )
            }
            val newPlayer = player.copy(
                state = PlayerRound.withTag(
                    player.state,
                    Clock.instant().plus(table.config.timeoutTimeMillis.milliseconds),
                    model.tag
                )
            )
            updatedPlayers.replaceFirstMatchInPlace(newPlayer, idMatcher(player.playerId))
        }
        val tbl = table.copy(
            players = updatedPlayers
        )
        // currentTurn lists live players from the input table, not from the updated one, and is
        // used only for the log line.
        val currentTurn = table.players.filterLive().joinToString { it.playerId }
        logger.logEvent(
            eventType = "PlayerTurn",
            message = "onPlayerTurn: $model, currentTurn = $currentTurn"
        )
        return tbl
    }

    /**
     * singlePlayerId is expected to give the model's one player id.
     */
    fun onResetPlayerTurn(table: JassTable, model: PlayerTurnModel): JassTable {
        // The model must name exactly one player.
        val player = table.players.requirePlayerById(model.singlePlayerId())
        // A missing tag is only logged; withoutTag is still applied.
        if (player.state.tag == null) {
            logger.d(
                message = "PlayerTurnMechanicReducer.onResetPlayerTurn: has no tag, tag: ${model.tag}"
            )
        }
        val playerJass = player.copy(
            state = PlayerRound.withoutTag(player.state)
        )
        val tbl = table.copy(
            players = table.players.replaceFirstMatch(
                playerJass,
                idMatcher(player.playerId)
            )
        )
        val currentTurn = table.players.filterLive().joinToString { it.playerId }
        logger.logEvent(
            eventType = "PlayerTurn",
            message = "onResetPlayerTurn: $model, currentTurn = $currentTurn"
        )
        return tbl
    }

    /**
     * Clears the ready flag of every player.
     */
    fun resetAllPlayerStates(table: JassTable): JassTable {
        return table.copy(
            players = table.players.map { player ->
                player.copy(
                    state = player.state.copy(
                        ready = false
                    )
                )
            }
        )
    }

    /**
     * When isTurnReady, the result is now + timeout × factor − timeout. For example, a timeout of
     * 10000 ms and a factor of 3 give now + 20000 ms; otherwise the stored playerTurnTimeout is
     * kept.
     */
    fun turnDeadline(playerState: PlayerRound, config: GameConfig): Timestamp? {
        return if (playerState.isTurnReady) {
            timeoutFromConfig(config) - config.timeoutTimeMillis.milliseconds
        } else {
            playerState.playerTurnTimeout
        }
    }

    /**
     * When isTurnReady, the result is now + timeout × factor, one timeout later than turnDeadline.
     * Each call reads the clock separately, so the two values can differ slightly.
     */
    fun reconnectDeadline(playerState: PlayerRound, config: GameConfig): Timestamp? {
        return if (playerState.isTurnReady) {
            timeoutFromConfig(config)
        } else {
            playerState.waitPlayerUntilTime
        }
    }

    /**
     * With a timeout of 10000 ms and a factor of 3, this is now + 30000 ms.
     */
    fun timeoutFromConfig(config: GameConfig): Timestamp {
        return Clock.instant()
            .plus(
                (config.timeoutTimeMillis * engineLogicConfig.playerTimeoutFactorToFinishStep).milliseconds
            )
    }

}
