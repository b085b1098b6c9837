/*
 * Maps a logging configuration DTO to CoreConfig, renaming logsDirectoryPath to
 * rawLogsDirectoryPath.
 */
package app.card

import app.model.serializable.CoreConfigDto
import game.reason.CoreConfig

fun CoreConfigDto.toStatResult() = CoreConfig(
  fileLogsEnabled = fileLogsEnabled,
  deleteFilesOnClear = deleteFilesOnClear,
  rawLogsDirectoryPath = logsDirectoryPath,
  fileNameFormat = fileNameFormat
)
