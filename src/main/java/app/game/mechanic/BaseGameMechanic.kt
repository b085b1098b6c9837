package app.game.mechanic

import app.client.jass.JassTable
import app.client.state.ClientState
import app.config2.ClientConfig
import app.error.ErrorState
import app.game.GameConfig
import app.game.store.GameState
import app.message.Message
import game.client.util.clientStateOrNull
import game.scene.isChoosePartnerScene
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.GameInfoViewModel
import viewmodel.GameLifecycleViewModel
import viewmodel.LastBribeViewModel
import viewmodel.PlayerHandMetadataViewModel
import viewmodel.PlayersHandsMetadataViewModel
import viewmodel.toGameViewModel
import viewmodel.toTrickViewModel

class BaseGameMechanic {

    /**
     * Each flow here maps every upstream value one to one, repeats included, and collects its
     * source anew for each collector.
     */
    private class ConfigFlow(
        private val source: Flow<JassTable>,
    ) : Flow<GameConfig> {
        override suspend fun collect(collector: FlowCollector<GameConfig>): Unit =
            source.collect {
                collector.emit(it.config)
            }
    }

    private class ClientConfigFlow(
        private val source: Flow<ClientState>,
    ) : Flow<ClientConfig> {
        override suspend fun collect(collector: FlowCollector<ClientConfig>): Unit =
            source.collect {
                collector.emit(it.config)
            }
    }

    private class GameLifecycleFlow(
        private val source: Flow<GameState>,
    ) : Flow<GameLifecycleViewModel> {
        override suspend fun collect(collector: FlowCollector<GameLifecycleViewModel>): Unit =
            source.collect { gameState ->
                val clientState = gameState.clientStateOrNull
                // One view model per upstream state. Without a table hasPlayers is false, and
                // without client state error is null.
                collector.emit(
                    GameLifecycleViewModel(
                        state = gameState.state,
                        terminationState = gameState.terminationState,
                        error = clientState?.error,
                        hasPlayers = gameState.tableOrNull?.hasPlayers == true,
                    )
                )
            }
    }

    private class PlayersHandsMetadataFlow(
        private val source: Flow<JassTable>,
    ) : Flow<PlayersHandsMetadataViewModel> {
        override suspend fun collect(collector: FlowCollector<PlayersHandsMetadataViewModel>): Unit =
            source.collect { jassTable ->
                collector.emit(PlayersHandsMetadataViewModel(
                    hands = jassTable.players.map { player ->
                        PlayerHandMetadataViewModel(
                            playerId = player.playerId,
                            gameLuckFactor = player.hand.gameLuckyFactor,
                            gameCombinationStrength = player.hand.combinationState.accepted,
                            roundLuckFactor = player.hand.roundLuckyFactor,
                            combinations = player.hand.combinations,
                        )
                    }
                ))
            }
    }

    private class LastBribeFlow(
        private val source: Flow<GameState>,
    ) : Flow<LastBribeViewModel?> {
        override suspend fun collect(collector: FlowCollector<LastBribeViewModel?>): Unit =
            source.collect { gameState ->
                val lastBribe = gameState
                    .clientStateOrNull
                    ?.lastBribe
                    ?.toTrickViewModel(
                        players = gameState.table.players
                    )

                // Emitted even when null (no client state or no last bribe), so a trick shown
                // earlier is cleared downstream.
                collector.emit(lastBribe)
            }
    }

    private class GameInfoFlow(
        private val source: Flow<GameState>,
        private val mechanic: BaseGameMechanic,
    ) : Flow<GameInfoViewModel?> {
        /**
         * Points are recomputed from the current players and config on every upstream state,
         * through the mechanic passed in.
         */
        override suspend fun collect(collector: FlowCollector<GameInfoViewModel?>): Unit =
            source.collect { gameState ->
                // No points are calculated while partners are being chosen
                val points = when {
                    gameState.table.sceneInfo.name.isChoosePartnerScene -> null
                    else -> mechanic.getPoints.calculate(
                        players = gameState.table.players,
                        config = gameState.table.config
                    )
                }
                // Null when there is no client state or it carries no game info. The null is
                // emitted rather than skipped, so collectors see the info go away.
                val gameViewModel = gameState
                    .clientStateOrNull
                    ?.gameInfo
                    ?.toGameViewModel(
                        gameConfig = gameState.table.config,
                        players = gameState.table.players,
                        points = points,
                    )

                collector.emit(gameViewModel)
            }
    }

    private class InfoMessageFlow(
        private val source: Flow<ClientState>,
    ) : Flow<Message?> {
        override suspend fun collect(collector: FlowCollector<Message?>): Unit =
            source.collect {
                // A null message is passed on as well, so a cleared message reaches collectors.
                collector.emit(it.infoMessage)
            }
    }

    private class ErrorFlow(
        private val source: Flow<ClientState>,
    ) : Flow<ErrorState?> {
        override suspend fun collect(collector: FlowCollector<ErrorState?>): Unit =
            source.collect {
                collector.emit(it.error)
            }
    }
}
