/*
 * Builds the exportable table record, embedding the saved state as a JSON string produced by the
 * given Json instance.
 */
package app.mapping2

import app.card.toConfigRaw
import app.dto4.PersistentTableStateDto
import app.mapper.toDtoSettings
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import viewmodel.PersistentTableState

fun PersistentTableState.toDtoExport(
    json: Json
): PersistentTableStateDto {
    // Without a table only gameId is filled in, and the other DTO fields keep their defaults.
    if (state?.table == null) {
        return PersistentTableStateDto(
            gameId = gameId
        )
    }

    // Here gameId comes from the table, not from this object. onExit is null unless sendResponse
    // is true.
    return state?.table!!.let { table ->
        PersistentTableStateDto(
            version = table.version,
            gameId = table.gameId,
            sceneId = table.sceneInfo.sceneId,
            config = table.config.toDtoSettings(),
            players = table.players.map { it.userInfo.toConfigRaw() },
            state = state?.let {
                // The string holds the toDtoEnvelope output, so anything that mapping drops is
                // absent from the export.
                json.encodeToString(it.toDtoEnvelope())
            },
            onExit = sendResponse.takeIf { it },
        )
    }
}
