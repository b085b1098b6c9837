/*
 * Sends each mechanic action to the rule reducer for its kind, and that reducer returns either a
 * new game state or a new table that is copied into the state. The constructor receives those
 * reducers, a config and a logger, and createReducer wraps them in one Reducer. That Reducer first
 * runs an optional check that it is not on the main thread, then dispatches on the action's type.
 * All lifecycle and error actions go to one reducer, and a scene action passes the table through
 * two ordered steps.
 */
package game.reducer

import app.client.jass.JassTable
import app.config.EngineLogicConfig
import app.redux.Action
import app.redux.Reducer
import debug.DebugFlags
import game.mechanics.CombinationChoiceMechanicAction
import game.mechanics.ContinueGameMechanicAction
import game.mechanics.ErrorAction
import game.mechanics.FinishGameMechanicAction
import game.mechanics.FinishingGameMechanicAction
import game.mechanics.MechanicAction
import game.mechanics.MessageMechanicAction
import game.mechanics.PickUpBribeMechanicAction
import game.mechanics.PlayerConnectionChangedMechanicAction
import game.mechanics.PlayerReadyMechanicAction
import game.mechanics.PutCardMechanicAction
import game.mechanics.RestartGameMechanicAction
import game.mechanics.SceneActMechanicAction
import game.mechanics.SceneMechanicAction
import game.mechanics.StartGameMechanicAction
import game.mechanics.StartNewGameMechanicAction
import game.mechanics.SuitChoiceMechanicAction
import game.mechanics.TeamsDataMechanicAction
import game.mechanics.TrumpMechanicAction
import game.mechanics.WinnerCombinationsMechanicAction
import game.reducer2.CircleReducer
import game.reducer2.GameReducer as GameLifecycleReducer
import game.reducer2.PlayerOrderReducer
import game.reducer2.PlayerTurnMechanicReducer
import game.reducer2.TableSceneReducer
import game.scene.trade.TradeSceneHandler
import game.state.GameState
import logging.Logger2
import rules.BribeReducer
import rules.GameStateReducer
import threading.assertNotMainThread

/**
 * Each injected reducer serves its own group of actions. The config only decides whether the main
 * thread check runs, and the logger records a failed check.
 */
class GameReducer(private val gameLifecycleReducer: GameLifecycleReducer,
                  private val teamsMechanicReducer: PlayerOrderReducer,
                  private val tradeMechanicReducer: CircleReducer,
                  private val earnPointsMechanicReducer: BribeReducer,
                  private val combinationsMechanicReducer: GameStateReducer,
                  private val playerTurnMechanicReducer: PlayerTurnMechanicReducer,
                  private val sceneReducer: TableSceneReducer,
                  private val sceneActReducer: TradeSceneHandler,
                  private val engineLogicConfig: EngineLogicConfig,
                  private val logger: Logger2) {

    /**
     * Each call returns a new anonymous Reducer, and all of them share this instance's injected
     * reducers and config.
     */
    fun createReducer(): Reducer<GameState> {
        return object : Reducer<GameState> {

            override fun handles(action: Action) : Boolean =
                action is MechanicAction

            override fun reduce(state: GameState, action: Action): GameState {
                // The cast relies on handles having admitted only MechanicAction.
                action as MechanicAction
                // The check runs only when validateIfMainThread is set. A failure is logged and
                // then swallowed, so reduction carries on, unless DebugFlags.isDebug is true.
                if (engineLogicConfig.validateIfMainThread) {
                    try {
                        // Reports a reducer call made from the main thread
                        assertNotMainThread("mechanicReducer is called from main thread for action = $action")
                    } catch (e: Throwable) {
                        logger.error(throwable = e)
                        if (DebugFlags.isDebug) {
                            // In debug the failure propagates out of reduce, so no new state is
                            // produced for this action.
                            throw e
                        }
                    }
                }
                // This when has no else branch, so its branches must cover every MechanicAction
                // subtype and a new subtype needs a branch here. MessageMechanicAction is accepted
                // but leaves the state unchanged.
                return when (action) {
                    is StartGameMechanicAction -> gameLifecycleReducer.reduce(state, action)
                    is StartNewGameMechanicAction -> gameLifecycleReducer.reduce(state, action)
                    is ContinueGameMechanicAction -> gameLifecycleReducer.reduce(state, action)
                    is FinishingGameMechanicAction -> gameLifecycleReducer.reduce(state, action)
                    is FinishGameMechanicAction -> gameLifecycleReducer.reduce(state, action)
                    is RestartGameMechanicAction -> gameLifecycleReducer.reduce(state, action)
                    is ErrorAction -> gameLifecycleReducer.reduce(state, action)
                    is TeamsDataMechanicAction -> state.copy(table = state.table.copy(players = teamsMechanicReducer.orderPlayersForTrick(state.table.players, action)))
                    is SuitChoiceMechanicAction -> tradeMechanicReducer.incrementCircle(state, action)
                    is TrumpMechanicAction -> tradeMechanicReducer.resetCircle(state, action)
                    is CombinationChoiceMechanicAction -> combinationsMechanicReducer.reduceAccept(state, action)
                    is PutCardMechanicAction -> earnPointsMechanicReducer.onPlayCard(state, action)
                    is PickUpBribeMechanicAction -> earnPointsMechanicReducer.onPickBribe(state, action)
                    is WinnerCombinationsMechanicAction -> combinationsMechanicReducer.reduceRevealCombinations(state, action)
                    is SceneMechanicAction -> {
                        // The table passes through the step list in order. First the scene is set
                        // from the action's scene and act fields. Then, only when actId is
                        // non-null, the act handler runs on the table the scene step returned.
                        var mutableTable: JassTable = state.table
                        val actions: List<(JassTable) -> JassTable> = listOf(
                            { jassTable: JassTable ->
                                sceneReducer.reduceScene(
                                    jassTable,
                                    sceneId = action.sceneId,
                                    sceneData = action.sceneData,
                                    actId = action.actId,
                                    actData = action.actData
                                )
                            },
                            { jassTable: JassTable -> if (action.actId != null) sceneActReducer.onSceneAct(jassTable, action) else jassTable }
                        )
                        // The fold order matters: the act step receives the table the scene step
                        // produced, not the original state.table.
                        for (act in actions) {
                            mutableTable = act(mutableTable)
                        }
                        // This return exits reduce directly instead of yielding the branch value.
                        // Only the table is replaced in the copied state.
                        return state.copy(table = mutableTable)
                    }
                    is SceneActMechanicAction -> {
                        // A standalone act goes straight to the act handler, with no scene step
                        // before it.
                        state.copy(table = sceneActReducer.onSceneAct(state.table, action))
                    }
                    is PlayerReadyMechanicAction -> {
                        // The turn reducer records on the table that the ready player has acted.
                        state.copy(
                            table = playerTurnMechanicReducer.markPlayerActed(state.table, action)
                        )
                    }
                    is PlayerConnectionChangedMechanicAction -> {
                        // The player id, new connection state and reconnect deadline are passed
                        // separately, and the turn reducer applies them to the table.
                        state.copy(
                            table = playerTurnMechanicReducer.updateConnectionState(
                                state.table,
                                action.playerId, action.state, action.reconnectUntilTime
                            )
                        )
                    }
                    is MessageMechanicAction -> state
                }
            }
        }
    }
}
