/*
 * Turns the game client's observed table and game state into view models for the players scene.
 * Each observe method wraps a client flow in a private Flow class. That class's collect passes
 * every upstream value to a matching FlowCollector, which maps it and emits the result downstream.
 * distinctUntilChanged then drops consecutive equal results. The player-list and message paths
 * call back into this instance through an impl reference, reusing toPlayerInfos and
 * findLastUserMessage. getPlayers does the same list mapping once on the client's current table
 * without subscribing.
 */
package app.players

import kotlinx.coroutines.flow.distinctUntilChanged
import app.client.jass.JassTable
import app.message.Message
import app.message.MessageFilter
import app.message.Message2
import app.scene.PlayersSceneContract
import game.client.util.firstOfSource
import game.client.util.requireClientState
import game.player.ConnectionState
import game.player.filterById
import game.player.requirePlayerById
import game.state.GameState
import games.jass.client.GameClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.PlayerMessageViewModel
import viewmodel.PlayerStateViewModel
import viewmodel.PlayerViewModel
import viewmodel.toRoundPlayerViewModel
import viewmodel.toStateViewModel

/**
 * Maps [games.jass.client.GameClient] state into players-scene view models.
 */
class PlayersSceneContractImpl(
    override val gameClient: GameClient,
) : PlayersSceneContract, FlowLifter {

    /**
     * Rebuilds this player's view model on every table emission; an emission that produces a
     * result equal to the previous one is suppressed by distinctUntilChanged.
     */
    override fun observePlayer(playerId: String): Flow<PlayerViewModel> {
        return PlayerByIdFlow(gameClient.observeTableState(), playerId).distinctUntilChanged()
    }

    /**
     * Passes this instance so the collector can reach the private toPlayerInfos, keeping the
     * observed list built the same way as getPlayers.
     */
    override fun observePlayers(): Flow<List<PlayerViewModel>> {
        return PlayersFlow(gameClient.observeTableState(), this@PlayersSceneContractImpl).distinctUntilChanged()
    }

    /**
     * One-shot counterpart of observePlayers: reads gameClient.state.table at call time, so later
     * table changes are not reflected in the returned list.
     */
    override fun getPlayers(): List<PlayerViewModel> = toPlayerInfos(gameClient.state.table)

    /**
     * distinctUntilChanged runs before lift, so equality is checked on the PlayerStateViewModel
     * values from toStateViewModel.
     */
    override fun observePlayerCards(playerId: String): Flow<PlayerStateViewModel> {
        return PlayerTurnFlow(gameClient.observeTableState(), playerId)
            .distinctUntilChanged().lift()
    }

    /**
     * Only non-null connection states are emitted, so a collector may receive nothing until the
     * player's connection state is present.
     */
    override fun observePlayerStats(playerId: String): Flow<ConnectionState> {
        return ConnectionStateFlow(gameClient.observeTableState(), playerId).distinctUntilChanged()
    }

    /**
     * One entry per table player, in the table's player order, rebuilt on every table emission.
     */
    override fun observeHands(): Flow<List<PlayerStateViewModel>> {
        return PlayerTurnsFlow(gameClient.observeTableState()).distinctUntilChanged().lift()
    }

    override fun observePlayerTrick(playerId: String): Flow<PlayerMessageViewModel?> {
        // Reads the whole game state rather than the table because the result depends on isActive
        // and on the client's message list.
        return PlayerMessageFlow(gameClient.observeStateIfTableExists(), playerId, this@PlayersSceneContractImpl)
            .distinctUntilChanged().lift()
    }

    /**
     * Find the latest visible user-message sent by [playerId], or `null` if there is none.
     */
    private fun findLastUserMessage(
        playerId: String,
        messages: List<Message>,
    ): Message? =
        messages.filter { MessageFilter.isUserMessage(it) }
            .filter { it.isVisible() }
            .map { it as Message2 }
            .findLast { it.userInfo.playerId == playerId }

    /**
     * Shared by getPlayers and PlayersCollector. For each player, analytics are matched by id and
     * only the first match is used. A null anywhere along metadata, playersAnalytics or
     * achievements leaves transient null instead of failing.
     */
    private fun toPlayerInfos(table: JassTable): List<PlayerViewModel> {
        return table.players.map { player ->
            val analytics = table.gameHistory.metadata
                ?.playersAnalytics
                ?.filterById(player.playerId)
                ?.firstOrNull()
            // The current player comes from the table rather than the player, so every entry in
            // one list is marked against the same id.
            val currentPlayerId = table.firstOfSource().playerId
            // Example: with no game-history metadata the chain stops at the first safe call, so
            // transient is null and toRoundPlayerViewModel receives null.
            val transient = analytics?.achievements?.isRatingIncreased

            player.toRoundPlayerViewModel(currentPlayerId, table.gameInfo.round, transient)
        }
    }

    // ---- Helper flow classes ----------------------------------------

    private class PlayerByIdFlow(
        private val flow: Flow<JassTable>,
        private val playerId: String,
    ) : Flow<PlayerViewModel> {
        /**
         * Each collect starts a separate upstream collection with its own collector, so every
         * subscriber maps values independently.
         */
        override suspend fun collect(collector: FlowCollector<PlayerViewModel>) {
            flow.collect(PlayerByIdCollector(collector, playerId))
        }
    }

    private class PlayerByIdCollector(
        private val collector: FlowCollector<PlayerViewModel>,
        private val playerId: String,
    ) : FlowCollector<JassTable> {
        /**
         * Performs the same per-player mapping as one entry of toPlayerInfos, with the current
         * player id and round taken from the same table value.
         */
        override suspend fun emit(value: JassTable) {
            val player = value.players.requirePlayerById(playerId)
            val analytics = value.gameHistory.metadata
                ?.playersAnalytics
                ?.filterById(player.playerId)
                ?.firstOrNull()
            // Taken from the table on each emission, so it follows changes to the table's current
            // player.
            val currentPlayerId = value.firstOfSource().playerId
            val transient = analytics?.achievements?.isRatingIncreased

            collector.emit(player.toRoundPlayerViewModel(currentPlayerId, value.gameInfo.round, transient))
        }
    }

    private class ConnectionStateFlow(
        private val flow: Flow<JassTable>,
        private val playerId: String,
    ) : Flow<ConnectionState> {
        /**
         * Wraps the collector so that upstream tables are narrowed to one player's connection
         * state before reaching it.
         */
        override suspend fun collect(collector: FlowCollector<ConnectionState>) {
            flow.collect(ConnectionStateCollector(collector, playerId))
        }
    }

    private class ConnectionStateCollector(
        private val collector: FlowCollector<ConnectionState>,
        private val playerId: String,
    ) : FlowCollector<JassTable> {
        /**
         * A missing connection or a null state on it skips the emit instead of sending null
         * downstream.
         */
        override suspend fun emit(value: JassTable) {
            val state = value.players.requirePlayerById(playerId).state.connection?.state
            if (state != null) {
                collector.emit(state)
            }
        }
    }

    private class PlayerMessageFlow(
        private val flow: Flow<GameState>,
        private val playerId: String,
        private val impl: PlayersSceneContractImpl,
    ) : Flow<PlayerMessageViewModel?> {
        override suspend fun collect(collector: FlowCollector<PlayerMessageViewModel?>) {
            // The upstream is the whole game state, which the collector needs for isActive and the
            // client's message list.
            flow.collect(PlayerMessageCollector(collector, playerId, impl))
        }
    }

    private class PlayerMessageCollector(
        private val collector: FlowCollector<PlayerMessageViewModel?>,
        private val playerId: String,
        private val impl: PlayersSceneContractImpl,
    ) : FlowCollector<GameState> {
        /**
         * An inactive game always emits null, which clears any message previously shown for the
         * player. An active game emits the newest visible user message whose sender id matches.
         * Example: messages from A, then B, then A give the second A message for playerId A.
         */
        override suspend fun emit(value: GameState) {
            val next = if (value.isActive) {
                val player = value.table.players.requirePlayerById(playerId)
                // The player is first resolved through the table, and its playerId is used for the
                // message match, so message lookup runs only after that resolution.
                val msg = impl.findLastUserMessage(player.playerId, value.requireClientState().messages)
                msg?.let { PlayerMessageViewModel(it) }
            } else {
                null
            }
            // Null is emitted as well, not skipped, so downstream sees the message disappear;
            // distinctUntilChanged keeps repeated nulls from being re-emitted.
            collector.emit(next)
        }
    }

    private class PlayerTurnFlow(
        private val flow: Flow<JassTable>,
        private val playerId: String,
    ) : Flow<PlayerStateViewModel> {
        override suspend fun collect(collector: FlowCollector<PlayerStateViewModel>) {
            flow.collect(PlayerTurnCollector(collector, playerId))
        }
    }

    private class PlayerTurnCollector(
        private val collector: FlowCollector<PlayerStateViewModel>,
        private val playerId: String,
    ) : FlowCollector<JassTable> {
        /**
         * Emits on every table update; repeated equal values are removed later by
         * distinctUntilChanged in observePlayerCards.
         */
        override suspend fun emit(value: JassTable) {
            collector.emit(value.players.requirePlayerById(playerId).toStateViewModel())
        }
    }

    private class PlayerTurnsFlow(
        private val flow: Flow<JassTable>,
    ) : Flow<List<PlayerStateViewModel>> {
        override suspend fun collect(collector: FlowCollector<List<PlayerStateViewModel>>) {
            flow.collect(PlayerTurnsCollector(collector))
        }
    }

    private class PlayerTurnsCollector(
        private val collector: FlowCollector<List<PlayerStateViewModel>>,
    ) : FlowCollector<JassTable> {
        override suspend fun emit(value: JassTable) {
            // Emits the list even when the table has no players, in which case collectors receive
            // an empty list.
            collector.emit(value.players.map { it.toStateViewModel() })
        }
    }

    private class PlayersFlow(
        private val flow: Flow<JassTable>,
        private val impl: PlayersSceneContractImpl,
    ) : Flow<List<PlayerViewModel>> {
        override suspend fun collect(collector: FlowCollector<List<PlayerViewModel>>) {
            flow.collect(PlayersCollector(collector, impl))
        }
    }

    private class PlayersCollector(
        private val collector: FlowCollector<List<PlayerViewModel>>,
        private val impl: PlayersSceneContractImpl,
    ) : FlowCollector<JassTable> {
        override suspend fun emit(value: JassTable) {
            // Delegates to the outer instance so observed lists and getPlayers share one mapping.
            collector.emit(impl.toPlayerInfos(value))
        }
    }
}
