package logger

import files.FileSystem
import filelogger.FileLogger
import game.reason.CoreConfig
import java.io.File

/**
 * Creates the file logger of one game.
 */
interface LoggerFactory {
    fun create(gameId: String?, tableId: String, pathToLogsDirectory: String?): FileLogger
}

/**
 * The file is named by [CoreConfig.fileNameFormat] with the game id (the table id when there is no
 * game id) and the table id, inside [pathToLogsDirectory] or else [CoreConfig.logsDirectoryPath].
 */
class LoggerFactoryImpl(
    private val coreConfig: CoreConfig,
    private val fileSystem: FileSystem,
) : LoggerFactory {

    override fun create(gameId: String?, tableId: String, pathToLogsDirectory: String?): FileLogger {
        val name = CoreConfig.formatFileName(coreConfig.fileNameFormat, gameId ?: tableId, tableId, "")
        return FileLogger(File(pathToLogsDirectory ?: coreConfig.logsDirectoryPath, name))
    }
}
