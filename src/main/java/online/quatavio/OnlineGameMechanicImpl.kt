/*
 * Routes mechanic actions into the game client's store and lets each one through only when the
 * game state allows its kind. mechanicActions logs the batch, then sorts every action inside one
 * gameClient.runBlock call. Table actions need a creating or finished game, finishing actions need
 * a created or finishing game, and all other actions need a created game. Rejected actions are
 * logged as errors, except flagged actions during finishing and connection-aware actions after
 * finish, which are dropped without a log entry. Client events come straight from the injected
 * observer.
 */
package online.quatavio

import app.config.isCreated
import app.config.isCreating
import app.config.isFinished
import app.config.isFinishing
import app.config2.ClientConfig
import app.game.mechanic.BaseGameMechanic
import app.redux.Store
import app.scene.PlayersSceneContract
import game.action.ActionFlagged
import game.action.ConnectionAware
import errors.BotException
import G9.ClientAction
import game.flow2.GameSession
import game.mechanics.FinishingAction
import game.mechanics.MechanicAction
import game.mechanics.TableAction
import game.reducer2.PlayerOrderReducer
import game.state.GameState
import games.jass.client.GameClient
import kotlinx.coroutines.flow.Flow
import logging.Logger2
import scoring.RoundScoring

class OnlineGameMechanicImpl(
    override val currentPlayerId: String,
    private val fromClientEventsObserver: ClientEventsObserver,
    private val logger: Logger2,
    gameClient: GameClient,
    clientConfig: ClientConfig,
    playersSceneContract: PlayersSceneContract,
    teamsMechanicReducer: PlayerOrderReducer,
    pointsInteractor: RoundScoring,
    gameHistoryInteractor: GameSession
) : BaseGameMechanic(
    gameClient = gameClient,
    clientConfig = clientConfig,
    playersSceneContract = playersSceneContract,
    playerOrder = teamsMechanicReducer,
    roundScoring = pointsInteractor,
    gameHistoryInteractor = gameHistoryInteractor,
), OnlineGameMechanic {
    /**
     * Used for every action that is neither a TableAction nor a FinishingAction, and dispatched
     * only when isCreated holds.
     */
    private fun passWhenIsCreated(store: Store<GameState>, action: MechanicAction) {
        val state = store.state.gameState
        if (state.isCreated) {
            store.dispatcher(action)
        } else {
            if (state.isFinishing && action is ActionFlagged) {
                // игнорируется во время завершения
            } else if (state.isFinished && action is ConnectionAware) {
                // todo не уверен что все работает нормально, смотреть проблемы при остановке
            } else {
                logger.error("OnlineGameMechanic", "passWhenIsCreated fail", BotException("Current state: $state, $action"))
            }
        }
    }

    /**
     * The finishing phase is accepted as well, so FinishingAction instances still reach the store
     * once isFinishing is true.
     */
    private fun passWhenIsCreatedOrFinishing(store: Store<GameState>, action: MechanicAction) {
        val state = store.state.gameState
        if (state.isCreated || state.isFinishing) {
            store.dispatcher(action)
        } else {
            if (state.isFinished && action is ConnectionAware) {
                // todo не уверен что все работает нормально, смотреть проблемы при остановке
            } else {
                logger.error("OnlineGameMechanic", "passWhenIsCreatedOrFinishing fail", BotException("Current state: $state, $action"))
            }
        }
    }

    /**
     * Table actions are dispatched while the game is creating and also after it is finished; the
     * finishing phase gets its own error message.
     */
    private fun passWhenIsCreating(store: Store<GameState>, action: MechanicAction) {
        val state = store.state.gameState
        if (state.isCreating || state.isFinished) {
            store.dispatcher(action)
        } else {
            if (state.isFinishing) {
                logger.error("OnlineGameMechanic", "passWhenIsCreating fail (isFinishing)", BotException("Current state: $state, $action"))
            } else {
                logger.error("OnlineGameMechanic", "passWhenIsCreating fail", BotException("Current state: $state, $action"))
            }
        }
    }

    /**
     * Each helper reads store.state again for every action, so later checks in a batch run after
     * any earlier dispatch in the same runBlock.
     */
    override fun mechanicActions(vararg actions: MechanicAction) {
        logger.info("OnlineGameMechanic", "mechanicActions = ${actions.contentToString()}")
        gameClient.runBlock { store ->
            for (action in actions) {
                // The branch order matters only for an action that is both a TableAction and a
                // FinishingAction; in that case the table rule applies.
                when (action) {
                    is TableAction -> passWhenIsCreating(store = store, action)
                    is FinishingAction -> passWhenIsCreatedOrFinishing(store = store,  action)
                    else -> passWhenIsCreated(store = store,  action)
                }
            }
        }
    }

    /**
     * No buffering or mapping happens here, so collectors see exactly what the observer's flow
     * emits.
     */
    override val clientEvents: Flow<ClientAction>
        get() = fromClientEventsObserver.events
}
