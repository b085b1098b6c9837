package game.reason

import kotlin.text.replace
import okio.FileSystem

class CoreConfig(

    /**
     * Если включено, логирование будет выполняться в файл.
     * По дефолту: false
     */
    val fileLogsEnabled: Boolean = false,

    /**
     * Удалять файлы логов при очистке.
     * По дефолту: false
     */
    val deleteFilesOnClear: Boolean = false,

    /**
     * Путь к папке с логами.
     * Если не задан, используется путь по умолчанию.
     */
    private val rawLogsDirectoryPath: String? = null,

    /**
     * Формат имени файла логов.
     * По дефолту: `[gid]_logs.txt`
     */
    val fileNameFormat: String = "[gid]_logs.txt"
) {
    /**
     * When no path was given, falls back to the system temporary directory.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getLogsDirectoryPath")
    val logsDirectoryPath: String get() = rawLogsDirectoryPath ?: FileSystem.SYSTEM_TEMPORARY_DIRECTORY.toString()

    /**
     * Each placeholder is replaced wherever it occurs. Example: "[gid]_[uid].txt" with gameId "g1"
     * and userId "u7" gives "g1_u7.txt".
     */
    companion object {

        /**
         * Подставляет идентификаторы игры, комнаты и пользователя в шаблон.
         */
        fun formatFileName(
            segment: String,
            gameId: String,
            roomId: String,
            userId: String,
        ) = segment
            .replace("[gid]", gameId)
            .replace("[rid]", roomId)
            .replace("[uid]", userId)
    }

    /**
     * Compares the raw path, so a null path and an explicit path equal to the fallback are not
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoreConfig) return false
        if (fileLogsEnabled != other.fileLogsEnabled) return false
        if (deleteFilesOnClear != other.deleteFilesOnClear) return false
        if (rawLogsDirectoryPath != other.rawLogsDirectoryPath) return false
        if (fileNameFormat != other.fileNameFormat) return false

        return true
    }

    /**
     * Uses the same four fields as equals. Both must change together.
     */
    override fun hashCode(): Int {
        var result = fileLogsEnabled.hashCode()
        result = 31 * result + deleteFilesOnClear.hashCode()
        result = 31 * result + (rawLogsDirectoryPath?.hashCode() ?: 0)
        result = 31 * result + fileNameFormat.hashCode()
        return result
    }

    /**
     * Prints the raw path, so it shows null when the fallback is used.
     */
    override fun toString() = "CoreConfig(" +
            "fileLogsEnabled=$fileLogsEnabled, " +
            "deleteFilesOnClear=$deleteFilesOnClear, " +
            "logsDirectoryPath=$rawLogsDirectoryPath, " +
            "fileNameFormat=$fileNameFormat" +
            ")"
}
