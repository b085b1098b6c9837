/*
 * Two store middlewares: one clears the logs directory when log clearing is requested, and one
 * binds a per-game file logger to table and game actions. The logger middleware passes each action
 * on first, then registers a job under the game id in LoggerOutput; the job opens the logger and
 * writes every entry observed for that key. Starting a new game cancels the previous game's key
 * before attaching the new one, and finishing a game cancels the current game's key.
 */
package middleware.logs

import app.concurrency.CoroutineLauncher
import files.FileSystem
import app.redux.Action
import game.state.GameState
import app.redux.Middleware
import app.redux.Store
import game.logs.ClearLogFilesAction
import game.mechanics.FinishGameMechanicAction
import game.mechanics.StartNewGameMechanicAction
import game.mechanics.TableAction
import game.reason.CoreConfig
import logger.LoggerFactory
import logger.LoggerOutput

fun clearLogFilesMiddleware(
    fileSystem: FileSystem,
    coreConfig: CoreConfig,
    asyncProvider: CoroutineLauncher
): Middleware<GameState> = object : Middleware<GameState> {

    override fun accepts(action: Action): Boolean = action is ClearLogFilesAction

    override fun intercept(
        store: Store<GameState>,
        next: (Action) -> Unit,
        action: Action
    ) {
        // The cast relies on accepts admitting only ClearLogFilesAction.
        with(action as ClearLogFilesAction) {
            asyncProvider.launchMain {
                fileSystem.clearDirectory(coreConfig.logsDirectoryPath)
            }
            // next is called right after launching the clearing job, without waiting for it.
            next(this)
        }
    }
}

fun fileLoggerByGameIdMiddleware(
    logsDirectoryPath: String?,
    loggerFactory: LoggerFactory,
    asyncProvider: CoroutineLauncher,
    loggerOutput: LoggerOutput
): Middleware<GameState> = object : Middleware<GameState> {

    override fun accepts(action: Action): Boolean =
        action is TableAction || action is StartNewGameMechanicAction || action is FinishGameMechanicAction

    override fun intercept(
        store: Store<GameState>,
        next: (Action) -> Unit,
        action: Action
    ) {
        // The action is passed on before any logger work, so the store.state reads below come
        // after it.
        next(action)

        when (action) {
            is TableAction -> createLogger(
                loggerFactory = loggerFactory,
                logsDirectoryPath = logsDirectoryPath,
                asyncProvider = asyncProvider,
                loggerOutput = loggerOutput,
                // the table id also serves as the game id here
                gameId = action.tableId,
                tableId = action.tableId
            )
            is StartNewGameMechanicAction -> {
                // The old game's key is cancelled before the new logger is attached, so its
                // collector stops.
                deleteLogFile(
                    gameId = action.previousGameId,
                    loggerOutput = loggerOutput
                )

                createLogger(
                    loggerFactory = loggerFactory,
                    logsDirectoryPath = logsDirectoryPath,
                    asyncProvider = asyncProvider,
                    loggerOutput = loggerOutput,
                    gameId = action.gameId,
                    tableId = store.state.table.tableId
                )
            }
            is FinishGameMechanicAction -> {
                // When the state holds no game, nothing is cancelled.
                store.state.game?.gameId?.let {
                    deleteLogFile(
                        gameId = it,
                        loggerOutput = loggerOutput
                    )
                }
            }
        }
    }
}

private fun createLogger(
    loggerFactory: LoggerFactory,
    logsDirectoryPath: String?,
    asyncProvider: CoroutineLauncher,
    loggerOutput: LoggerOutput,
    gameId: String,
    tableId: String
) {
    val logger = loggerFactory.create(
        gameId = gameId,
        tableId = tableId,
        pathToLogsDirectory = logsDirectoryPath
    )

    // The job and logger are registered under gameId, the same key deleteLogFile later cancels.
    loggerOutput.attach(
        key = gameId,
        job = asyncProvider.launchMain {
            logger.open()

            // collect suspends for as long as the job runs, writing each log's summary.
            loggerOutput.observe(key = gameId).collect { log ->
                logger.write(log.summarize())
            }
        },
        controller = logger
    )
}

private fun deleteLogFile(
    gameId: String,
    loggerOutput: LoggerOutput
) {
    // Only the job registered under the key is cancelled here; no file is removed in this
    // function.
    loggerOutput.cancel(key = gameId)
}
