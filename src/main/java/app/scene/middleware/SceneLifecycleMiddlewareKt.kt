/*
 * Handles scene lifecycle actions by passing each one down the chain first and then, in a launched
 * coroutine, working out which follow-up actions to dispatch. Entering a scene builds the scene
 * data and, if the router gives one, the first act, then wraps them in a SceneMechanicAction. A
 * result asks the router for the next scene and enters it, an act becomes a
 * SceneActMechanicAction, and an exit either reports the scene's result or builds the next act.
 * The table is read before the action moves on, while timers are read from the store inside the
 * coroutine.
 */
package app.scene.middleware

import app.concurrency.CoroutineLauncher
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.state.GameState
import game.actions.SceneActAction
import game.actions.SceneEnterAction
import game.actions.SceneExitAction
import game.actions.SceneLifecycleAction
import game.actions.SceneResultAction
import game.flow.ActNext
import game.flow.NextMoveProvider
import game.flow.SceneNext
import game.mechanics.SceneActMechanicAction
import game.mechanics.SceneMechanicAction
import game.user.filterInactive
import scenes.SceneFactory
import scenes.SceneValidationInteractor
import game.protocol.Scene
import game.protocol.WaitingActData
import errors.BotException

/**
 * Factory, router and validator are used only inside the launched block.
 */
fun sceneLifecycleMiddleware(
    sceneFactory: SceneFactory,
    router: NextMoveProvider,
    sceneValidationInteractor: SceneValidationInteractor,
    asyncProvider: CoroutineLauncher,
): Middleware<GameState> =
    object : Middleware<GameState> {
        override fun accepts(action: Action): Boolean =
            action is SceneLifecycleAction

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            // Smart-casts action so the when below can branch on its subtypes; any other action
            // would throw ClassCastException here.
            action as SceneLifecycleAction
            // Read before next(action), so every branch works from this table rather than any
            // state that handling the action produces.
            val table = store.state.table
            // The incoming action goes on down the chain before any follow-up is computed.
            next(action)
            asyncProvider.launch {
                val actions: List<Action> = when (action) {
                    is SceneEnterAction -> {
                        val scene = sceneFactory.createSceneData(action.sceneId, table)
                        // Null when the router gives no act for this scene; actData and actId are
                        // then null too.
                        val moveActNext = router.moveActNextForScene(scene, table)
                        val actData = moveActNext?.let {
                            sceneFactory.createActData(it.actId, scene, it.payload, table)
                        }
                        val state = store.state
                        // Timers left over from an earlier scene are checked before this one
                        // starts.
                        sceneValidationInteractor.validateTimers(
                            timers = state.timers,
                            debugMessage = "Timers are not empty before scene ${action.sceneId}",
                        )
                        // currentTurnPlayerId is set only when the act data is WaitingActData;
                        // other act data or no act leaves it null.
                        listOf(
                            SceneMechanicAction(
                                currentTurnPlayerId = actData.let { it as? WaitingActData }?.describeTurns(),
                                sceneId = action.sceneId,
                                actId = actData?.name,
                                sceneData = scene,
                                actData = actData,
                            )
                        )
                    }
                    is SceneResultAction -> {
                        // firstOrNull gives null when filtering leaves no players, for example
                        // when all are inactive, which makes the flag below false.
                        val firstPlayerId = table.players.filterInactive().firstOrNull()?.playerId

                        // The router is told whether any player remains after filtering
                        val moveSceneNext = router.moveSceneNext(action.sceneId, firstPlayerId != null, table.config)
                        // With no else, this when must be exhaustive to serve as the branch's
                        // value, so every result here is a MoveSceneNext that enters the chosen
                        // scene.
                        when (moveSceneNext) {
                            is SceneNext.MoveSceneNext -> listOf(SceneEnterAction(sceneId = moveSceneNext.sceneId))
                        }
                    }
                    is SceneActAction -> {
                        // Same timer check as on scene entry, reading the store's current timers
                        // rather than the earlier table.
                        sceneValidationInteractor.validateTimers(
                            timers = store.state.timers,
                            debugMessage = "Timers are not empty before scene act ${action.sceneId}, ${action.actId}",
                        )
                        // The act data arrives already built on the action and is passed on
                        // unchanged.
                        listOf(
                            SceneActMechanicAction(action.sceneId, action.actId, action.actData)
                        )
                    }
                    is SceneExitAction -> {
                        val moveActNext = router.moveActNext(action.sceneId, table)
                        // FinishActNext reports a result for the scene recorded in the table,
                        // which the result branch turns into the next scene; MoveActNext builds
                        // the next act.
                        when (moveActNext) {
                            is ActNext.FinishActNext -> listOf(
                                SceneResultAction(table.sceneInfo.sceneId),
                            )
                            is ActNext.MoveActNext -> {
                                // Building the next act needs the scene's data; without it this
                                // throws inside the coroutine and nothing is dispatched.
                                val sceneData = table.sceneInfo.sceneData
                                    ?: throw BotException("Required ${Scene::class.simpleName}, current scene is ${table.sceneInfo.sceneData}")
                                // Same factory call as on scene entry, but fed with the scene data
                                // stored on the table.
                                val actData = sceneFactory.createActData(
                                    actId = moveActNext.actId,
                                    sceneData = sceneData,
                                    payload = moveActNext.payload,
                                    table = table,
                                )
                                listOf(
                                    SceneActAction(
                                        table.sceneInfo.sceneId,
                                        moveActNext.actId,
                                        actData,
                                    ),
                                )
                            }
                        }
                    }
                }

                // Follow-ups are dispatched one by one in list order; each list built here holds a
                // single action.
                actions.forEach {
                    store.dispatcher(it)
                }
            }
        }
    }
