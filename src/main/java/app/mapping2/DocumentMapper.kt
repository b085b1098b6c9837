package app.mapping2

import app.card.toConfigRaw
import app.mapper.toDtoState
import app.mapper.toWireItem
import app.mapper.toWireSection
import app.mapping.statusToName
import history.GameHistoryEvent
import history.GameHistoryUpdate
import history.GameStateSnapshot
import payload.HistoryPayload
import payload.SnapshotPayload
import payload.UpdatePayload

/**
 * Snapshot status is written with toString(), while toModelBlock uses statusToName for updates.
 */
fun GameStateSnapshot.toModelDocument(): SnapshotPayload =
    SnapshotPayload(
        gameId = this.gameId,
        status = this.status.toString(),
        gameType = this.gameType,
        users = this.users.map { it.toConfigRaw() },
        gameState = this.gameState.toDtoState(),
        players = this.players?.toList(),
        metadata = this.metadata?.toWireSection(),
    )

/**
 * This when has no else, so any new GameHistoryEvent subtype must be handled here before it
 * compiles.
 */
fun GameHistoryEvent.toModelDocumentAny(): HistoryPayload =
    when(this) {
        is GameStateSnapshot -> this.toModelDocument()
        is GameHistoryUpdate -> this.toModelBlock()
    }

/**
 * A nested snapshot goes through toModelDocument; null collections stay null rather than becoming
 * empty.
 */
fun GameHistoryUpdate.toModelBlock(): UpdatePayload =
    UpdatePayload(
        gameId = this.id,
        version = this.version,
        items = this.items.map { it.toWireItem() },
        status = this.status?.statusToName(),
        flags = this.flags?.toList(),
        tags = this.tags?.toList(),
        snapshot = this.snapshot?.toModelDocument(),
    )
