package files

import java.io.File

/**
 * File operations the engine needs.
 */
interface FileSystem {
    /** Deletes everything inside the directory at [path]; the directory itself stays. */
    fun clearDirectory(path: String)
}

class FileSystemImpl : FileSystem {
    override fun clearDirectory(path: String) {
        File(path).listFiles()?.forEach { it.deleteRecursively() }
    }
}
