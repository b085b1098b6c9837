/*
 * Runs a single-player game by dispatching start, continue and finish actions to the game client's
 * store, each inside gameClient.runBlock. It also exposes two flows read straight from the
 * injected sources: persistent table state and round statistics. Most constructor arguments pass
 * unchanged to BaseGameMechanic. Only the current player id and the two observed sources are kept
 * here.
 */
package jass.mechanic.single

import app.config2.ClientConfig
import app.game.GameConfig
import app.game.mechanic.BaseGameMechanic
import app.scene.PlayersSceneContract
import app.version.BuildInfo
import game.client.util.firstOfSource
import game.flow2.GameController
import game.flow2.GameSession
import game.flow2.RoundState
import game.mechanics.ContinueGameMechanicAction
import game.mechanics.FinishGameMechanicAction
import game.mechanics.StartGameMechanicAction
import game.player.GameUserInfo
import game.reason.PlayerExitReason
import game.reason.PlayerReturnsReason
import game.reducer2.PlayerOrderReducer
import games.jass.client.GameClient
import kotlinx.coroutines.flow.Flow
import scoring.RoundScoring
import stats.events.ResultState
import viewmodel.ClientAppSavedState
import viewmodel.PersistentTableState

class SingleGameMechanic(
    private val currentPlayerId: String,
    private val persistentAppStateInteractor: GameController,
    private val statisticsInteractor: RoundState,
    gameHistoryInteractor: GameSession,
    gameClient: GameClient,
    clientConfig: ClientConfig,
    playersSceneContract: PlayersSceneContract,
    teamsMechanicReducer: PlayerOrderReducer,
    pointsInteractor: RoundScoring,
) : BaseGameMechanic(
    gameClient,
    clientConfig,
    playersSceneContract,
    teamsMechanicReducer,
    pointsInteractor,
    gameHistoryInteractor
) {

    /**
     * Passes users.first().playerId beside the full list, with the build version and an empty
     * spectator list. An empty users list makes first() throw.
     */
    fun startNewGame(gameId: String, users: List<GameUserInfo>, config: GameConfig) {
        gameClient.runBlock { store ->
            store.dispatcher(
                StartGameMechanicAction(
                    config,
                    gameId,
                    BuildInfo.VERSION,
                    users.first().playerId,
                    users,
                    spectators = listOf()
                )
            )
        }
    }

    /**
     * Returns the controller's updates flow as it is, with nothing added here.
     */
    fun observePersistentState(): Flow<PersistentTableState> {
        return persistentAppStateInteractor.updates
    }

    fun observeStatistics(): Flow<ResultState> {
        return statisticsInteractor.roundEvents
    }

    /**
     * Restores a saved table with the new config's rules, rules set type, options and timeout.
     * Every other saved config value is kept. The table is then dispatched with the saved client
     * state and a return reason for the table's source player.
     */
    fun continueSavedGame(state: ClientAppSavedState, config: GameConfig, users: List<GameUserInfo>) {
        gameClient.runBlock { store ->
            val clientPlayer = state.table.firstOfSource()
            // zip pairs the saved players with the users by position and cuts to the shorter list.
            // For example, 4 saved players and 3 users give a 3-player table.
            val updatedTable = state.table.copy(
                config = state.table.config.copy(
                    rules = config.rules,
                    rulesSetType = config.rulesSetType,
                    options = config.options,
                    timeoutTimeMillis = config.timeoutTimeMillis
                ),
                players = state.table.players.zip(users).map { (jassPlayer, user) ->
                    jassPlayer.copy(userInfo = user)
                }
            )

            store.dispatcher(
                ContinueGameMechanicAction(
                    updatedTable,
                    PlayerReturnsReason(clientPlayer.playerId),
                    state.clientState
                )
            )
        }
    }

    /**
     * Dispatches a finish action with isGameFinished set to false and a PlayerExitReason for the
     * current player.
     */
    fun reset() {
        gameClient.runBlock { store ->
            store.dispatcher(
                FinishGameMechanicAction(
                    PlayerExitReason(currentPlayerId),
                    isGameFinished = false
                )
            )
        }
    }


}
