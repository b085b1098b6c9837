package filelogger

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes one game's log lines to its file, each line appended as it comes.
 */
class FileLogger(val file: File) {

    /** Creates the logs directory and the file if they are missing. */
    suspend fun open() = withContext(Dispatchers.IO) {
        file.parentFile?.mkdirs()
        file.createNewFile()
    }

    fun write(line: String) {
        file.appendText(line + "\n")
    }
}
