/*
 * Converts game history events into history view-model DTOs, with toModelDocumentAny choosing by
 * event type. A GameCreated round block embeds its optional snapshot through toModelDocument, so
 * both shapes share one game-level mapping. Nullable lists, metadata and contract state stay null
 * rather than becoming empty.
 */
package app.mapping2

import app.card.toConfigRaw
import app.mapper.toDtoState
import app.mapper.toWireItem
import app.mapper.toWireSection
import app.mapping.statusToName
import history.events.GameContinued
import history.events.GameCreated
import history.events.GameHistoryEvent
import history.dto.GameHistoryViewModelDto
import history.dto.HistoryPayload
import history.dto.RoundHistoryViewModelDto

/**
 * The creation time is written with toString(), while toModelBlock uses statusToName for the
 * contract state.
 */
fun GameContinued.toModelDocument(): GameHistoryViewModelDto =
    GameHistoryViewModelDto(
        gameId = this.gameId,
        createdAt = this.createdAt.toString(),
        gameType = this.gameType,
        users = this.users.map { it.toConfigRaw() },
        config = toDtoState(this.gameConfig),
        gameWinners = this.scores?.toList(),
        metadata = this.metadata?.toWireSection(),
    )

/**
 * The when has no else branch, so it compiles only while GameHistoryEvent is sealed with these two
 * subtypes; adding a subtype needs a branch here.
 */
fun GameHistoryEvent.toModelDocumentAny(): HistoryPayload =
    when(this) {
        is GameContinued -> this.toModelDocument()
        is GameCreated -> this.toModelBlock()
    }

/**
 * committed and winners are copied with toList, so the DTO gets a new list rather than the event's
 * own.
 */
fun GameCreated.toModelBlock(): RoundHistoryViewModelDto =
    RoundHistoryViewModelDto(
        gameId = this.gameId,
        roundNumber = this.roundNumber,
        items = this.items.map { it.toWireItem() },
        roundContractState = this.contractState?.statusToName(),
        roundCommitted = this.committed?.toList(),
        roundWinners = this.winners?.toList(),
        gameEndedHistory = this.snapshot?.toModelDocument(),
    )
