/*
 * Supplies file-logging middlewares for the game state pipeline, chosen from the core config each
 * time they are read. It adds a per-game-id file logger when file logs are on and a logger output
 * is bound. It adds a log-file cleaner when file logs are on and deletion on clear is set.
 * Collaborators come lazily from the DI container, the logger output being optional, and no
 * reducers are contributed.
 */
package app.player.modules

import app.concurrency.CoroutineLauncher
import files.FileSystem
import game.state.GameState
import logger.LoggerFactory
import app.redux.Middleware
import app.redux.Reducer
import game.reason.CoreConfig
import logger.LoggerOutput
import middleware.logs.clearLogFilesMiddleware
import middleware.logs.fileLoggerByGameIdMiddleware
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

class FileLoggerModule(
        di: DI,
        private val currentPlayerId: String?
) : LogicModule {

  private val coreConfig: CoreConfig by di.instance()
  private val fileSystem: FileSystem by di.instance()
  private val asyncProvider: CoroutineLauncher by di.instance()
  private val loggerFactory: LoggerFactory by di.instance()
  // Optional binding: the file logger output may not be registered
  private val fileLoggerOutput: LoggerOutput? by di.instanceOrNull()

  override val preMiddlewares: List<Reducer<GameState>>
    get() = emptyList()

  override val filters: List<Reducer<GameState>>
    get() = preMiddlewares

  /**
   * Because this is recomputed on every read, a config that changes between reads yields a
   * different list.
   */
  override val middlewares: List<Middleware<GameState>>
    get() {
      // Both conditions must hold: with file logs enabled but no bound output, the logger is left
      // out instead of failing.
      val fileLoggerMiddleware = if (coreConfig.fileLogsEnabled && fileLoggerOutput != null) {
        // A delegated property can't be smart-cast, so the value is read into a local and narrowed
        // with the elvis.
        val loggerOutput = fileLoggerOutput
                ?: throw IllegalArgumentException("fileLoggerMiddleware: loggerOutput isn't created")
        fileLoggerByGameIdMiddleware(
                logsDirectoryPath = coreConfig.logsDirectoryPath,
                loggerFactory = loggerFactory,
                asyncProvider = asyncProvider,
                loggerOutput = loggerOutput
        )
      } else null

      // This depends only on config flags, so the cleaner can be present even when the file logger
      // is absent.
      val clearLogsMiddleware = if (coreConfig.fileLogsEnabled && coreConfig.deleteFilesOnClear) {
        clearLogFilesMiddleware(
                fileSystem = fileSystem,
                coreConfig = coreConfig,
                asyncProvider = asyncProvider
        )
      } else null

      // Disabled entries are dropped, leaving zero, one or two middlewares, with the logger first.
      return listOfNotNull(
              fileLoggerMiddleware,
              clearLogsMiddleware
      )
    }
}
