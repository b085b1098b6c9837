/*
 * Reduces the game-lifecycle mechanic actions (start, continue, restart, start new, finishing,
 * finish, error) into a new GameState by rebuilding its table, status, client state and error
 * info. Table changes go through the inherited tableLifecycleReducer. Whenever a game ends or is
 * replaced, its deck is released through randomPoolProvider. Client state is trimmed by
 * ClientLifecycleReducer, or rebuilt with combinations from the CombinationResolver. Status moves
 * between CREATED, FINISHING and FINISHED.
 */
package client.reducer

import app.client.state.ClientState
import app.config2.ClientConfig
import card.random.pool.GameCardDeckService
import app.termination.ErrorInfo
import game.state.GameState
import game.client.util.asClientStateOrNull
import game.client.util.clientStateOrNull
import game.client.util.firstOfSource
import game.client.util.requireClientState
import game.history.TableReducer
import game.mechanics.ContinueGameMechanicAction
import game.mechanics.ErrorAction
import game.mechanics.FinishGameMechanicAction
import game.mechanics.FinishingGameMechanicAction
import game.mechanics.RestartGameMechanicAction
import game.mechanics.StartGameMechanicAction
import game.mechanics.StartNewGameMechanicAction
import game.player.ConnectionState
import game.player.PlayerConnection
import game.player.PlayerRound
import game.reducer2.AbstractTableReducer
import game.reducer2.GameReducer
import logging.Logger2
import app.config.GameStatus
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ClientGameReducer(
    clintConfig: ClientConfig,
    logger: Logger2,
    tableLifecycleReducer: TableReducer,
    randomPoolProvider: GameCardDeckService,
    clientLifecycleReducer: ClientLifecycleReducer,
    clientCombinationsReducer: CombinationResolver,
) : AbstractTableReducer(tableLifecycleReducer, randomPoolProvider), GameReducer {

    private val config = clintConfig
    private val logger = logger
    private val lifecycleReducer: ClientLifecycleReducer = clientLifecycleReducer
    private val combinationsReducer = clientCombinationsReducer

    /**
     * Inside with(action), table is the action's table. With no client state in the payload, a
     * fresh one is built from the config and the first-of-source player's combinations; otherwise
     * the payload's state is passed through finishState. The error is cleared either way.
     */
    override fun reduce(state: GameState, action: ContinueGameMechanicAction): GameState = with(action) {
        val clientState = asClientStateOrNull(action.payload)

        val newClientState = if (clientState == null) {
            ClientState.ofCombinations(config, combinationsReducer.resolve(table.firstOfSource().playerId, table.sceneInfo))
        } else {
            lifecycleReducer.finishState(clientState)
        }

        state.copy(
            state = GameStatus.CREATED,
            table = action.table,
            clientState = newClientState,
            error = null
        )
    }

    /**
     * The deck is released only when a table with a game id exists. Client state stays null if
     * there was none; otherwise it is finished and stamped with the action's error.
     */
    override fun reduce(state: GameState, action: ErrorAction): GameState = with(action) {
        state.tableOrNull?.gameId?.let {
            randomPoolProvider.releaseGame(it)
        }

        val clientState = state.clientStateOrNull()?.let {
            lifecycleReducer.finishState(it).copy(
                error = error
            )
        }

        // An existing ErrorInfo keeps its other fields and only takes the new reason; otherwise a
        // new ErrorInfo is created.
        state.copy(
            clientState = clientState,
            state = GameStatus.FINISHED,
            error = state.error?.copy(reason = action.error.reason) ?: ErrorInfo(reason = action.error.reason)
        )
    }

    /**
     * Keeps GAME and ROOM messages with their shown flags reset and puts the table back to
     * waiting; status and error are left unchanged.
     */
    override fun reduce(state: GameState, action: RestartGameMechanicAction): GameState {
        val clientState = lifecycleReducer.reduceMessages(
            state.requireClientState(),
            lifecycleReducer::roundFinishedMessagesReducer
        )
        return state.copy(
            table = tableLifecycleReducer.resetToWaiting(state.requireTable),
            clientState = clientState
        )
    }

    override fun reduce(state: GameState, action: StartGameMechanicAction): GameState = with(action) {
        // The parameter state shadows the receiver here, so the payload is read from the current
        // GameState, not from the action.
        var clientState = asClientStateOrNull(state.payload)

        // tableId is passed as both table id and game id.
        val table = tableLifecycleReducer.createTable(
            tableId = tableId,
            gameId = tableId,
            config = tableState,
            version = version,
            users = participants,
            spectators = spectators,
            gameCreatorPlayerId = gameCreatorPlayerId
        ) {
            // On a server, the round gets a LIVE connection whose timeout is converted from
            // milliseconds, e.g. 30000 becomes a 30-second Duration; a client gets a round without
            // a connection.
            if (config.isServer()) {
                PlayerRound.of(
                    PlayerConnection.withTimeout(
                        ConnectionState.LIVE,
                        tableState.timeoutTimeMillis.toDuration(DurationUnit.MILLISECONDS)
                    )
                )
            } else {
                PlayerRound.of(null)
            }
        }

        // A missing payload does not fail the start; the state falls back to a ClientState that
        // holds only the config.
        if (clientState == null) {
            logger.d(
                message = "ClientPayload is not onStart, should be init via InitClientStateAction"
            )
            clientState = ClientState(config = config)
        }
        state.copy(
            table = table,
            clientState = clientState,
            state = GameStatus.CREATED
        )
    }

    /**
     * Table and client state are kept as they are. Reason and transition are copied into an
     * existing ErrorInfo so that its other fields survive.
     */
    override fun reduce(state: GameState, action: FinishGameMechanicAction): GameState = with(action) {
        state.copy(
            state = GameStatus.FINISHED,
            error = state.error?.copy(
                reason = reason,
                transition = transition
            ) ?: ErrorInfo(
                reason = reason,
                transition = transition
            )
        )
    }

    override fun reduce(state: GameState, action: StartNewGameMechanicAction): GameState = with(action) {
        // The deck is released under previousGameId from the action, not the table's current id,
        // before the table switches to the new gameId. Only ROOM messages are kept.
        randomPoolProvider.releaseGame(previousGameId)
        val clientState = lifecycleReducer.reduceMessages(
            state.requireClientState(),
            lifecycleReducer::gameFinishedMessagesReducer
        )
        state.copy(
            table = tableLifecycleReducer.startNewGame(state.requireTable, gameId),
            clientState = clientState,
            state = GameStatus.CREATED
        )
    }

    /**
     * Unlike a finish, this replaces any existing ErrorInfo outright, and it requires client
     * state, which is passed through finishState.
     */
    override fun reduce(state: GameState, action: FinishingGameMechanicAction): GameState = with(action) {
        state.tableOrNull?.gameId?.let {
            randomPoolProvider.releaseGame(it)
        }
        state.copy(
            clientState = lifecycleReducer.finishState(state.requireClientState()),
            state = GameStatus.FINISHING,
            error = ErrorInfo(
                reason = reason,
                transition = transition
            )
        )
    }
}
