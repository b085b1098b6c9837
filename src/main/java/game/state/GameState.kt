package game.state

import app.client.jass.JassTable
import app.client.state.ClientState
import app.config.GameStatus
import app.config.isCreated
import app.config.isCreating
import app.config.isFinished
import app.config.isFinishing
import app.termination.ErrorInfo
import game.payload.GamePayload
import timing.TimerTag

/**
 * The store's state: the table (absent until the game is created), the client payload, the lifecycle
 * status, the error that ends the game and the tags of the queued timers.
 *
 * Readers name the table and the status in several ways; each alias below reads the same field.
 */
class GameState(
    val tableOrNull: JassTable? = null,
    val payload: GamePayload? = null,
    val status: GameStatus = GameStatus.CREATING,
    val error: ErrorInfo? = null,
    val queue: List<TimerTag> = emptyList(),
) {

    /**
     * Throws until the game's table is created; check [isTableExists] first where it may be absent.
     */
    val table: JassTable
        get() = checkNotNull(tableOrNull) { "Game table is not created, status: $status" }

    val requireTable: JassTable get() = table
    val jassTable: JassTable get() = table
    val jassTableOrNull: JassTable? get() = tableOrNull
    val savedTable: JassTable? get() = tableOrNull
    val game: JassTable get() = table
    val round: JassTable get() = table
    val source: JassTable get() = table
    val tableState: JassTable get() = table

    val isTableExists: Boolean get() = tableOrNull != null
    val hasTable: Boolean get() = tableOrNull != null

    /**
     * Null when the payload is absent or is not a [ClientState].
     */
    val clientStateOrNull: ClientState? get() = payload as? ClientState

    /**
     * True on the client side, where the payload is the [ClientState].
     */
    val isClient: Boolean get() = payload is ClientState

    val state: GameStatus get() = status
    val gameState: GameStatus get() = status
    val phase: GameStatus get() = status

    val isCreated: Boolean get() = status.isCreated
    val isFinishing: Boolean get() = status.isFinishing
    val isFinished: Boolean get() = status.isFinished

    /**
     * The table exists and the game left CREATING; stays true while it finishes and once finished.
     */
    val isGameStarted: Boolean get() = tableOrNull != null && !status.isCreating

    /**
     * The table exists and the game is running (CREATED).
     */
    val isActive: Boolean get() = tableOrNull != null && status.isCreated

    val terminationState: ErrorInfo? get() = error

    /**
     * The stored finish or error reason; throws when the game has none.
     */
    val finishInfo: ErrorInfo get() = checkNotNull(error) { "Game has no finish reason, status: $status" }

    /**
     * Tags of the queued timers, in the order they were added.
     */
    val timers: List<TimerTag> get() = queue

    /**
     * Ids of the timer jobs that the queue keeps running (their tags).
     */
    fun jobIds(): List<TimerTag> = queue

    /**
     * [clientState] and [payload] name the same field, as do [state] and [status]; where both are given,
     * [clientState] and [state] win.
     */
    fun copy(
        table: JassTable? = tableOrNull,
        payload: GamePayload? = this.payload,
        clientState: GamePayload? = payload,
        status: GameStatus = this.status,
        state: GameStatus = status,
        error: ErrorInfo? = this.error,
        queue: List<TimerTag> = this.queue,
    ): GameState = GameState(table, clientState, state, error, queue)

    override fun toString(): String =
        "GameState(status=$status, table=${tableOrNull?.id}, error=$error, queue=$queue)"
}
