/*
 * Translates client state and the saved-app envelope between wire DTOs and in-memory models, in
 * both directions. toModel and toDto send each field through the per-type mappers of this package
 * and app.mapper. The envelope functions pair a table conversion with these client-state
 * conversions.
 */
package app.mapping2

import app.card.toBridgeEntry
import app.card.toCoreEntry
import app.client.state.ClientState
import app.dto4.ClientAppSavedStateDto
import app.dto4.ClientStateDto
import app.mapper.fromWire
import app.mapper.toDescriptor
import app.mapper.toGameDto
import app.mapper.toGameModel
import app.mapper.toWire
import app.validation.ValidationMessage
import viewmodel.ClientAppSavedState
import app.mapper.ActionMappers

/**
 * DTO flags that are null read as false. Nullable sub-states are mapped only when present and stay
 * null otherwise. The error goes through ActionMappers.toActionModel.
 */
fun ClientStateDto.toModel(): ClientState =
    ClientState(
        config = this.config.toDtoPair(),
        messages = this.messages.map { it.fromWire() },
        infoMessage = this.infoMessage?.fromWire(),
        expectants = this.expectants.map { it.toModelItem() },
        bufferedActions = this.bufferedActions.map { it.toDescriptor() },
        isForeground = this.isForeground ?: false,
        isSceneActive = this.isSceneActive ?: false,
        chatOpened = this.chatOpened ?: false,
        settingsOpened = this.settingsOpened ?: false,
        combinations = this.combinations?.toDtoLists(),
        lastBribe = this.lastBribe?.toDtoTree(),
        gameInfo = this.gameInfo?.toDtoReference(),
        processingCard = this.processingCard?.toCoreEntry(),
        error = this.error?.let { ActionMappers.toActionModel(it) },
        tutorial = this.tutorial,
    )

/**
 * chatOpened and settingsOpened are written as null when false, while isForeground and
 * isSceneActive are written unchanged. An infoMessage that is a ValidationMessage is dropped, so
 * after a round trip through toModel it comes back as null.
 */
fun ClientState.toDto(): ClientStateDto =
    ClientStateDto(
        config = this.config.toModelPair(),
        messages = messages.map { it.toWire() },
        infoMessage = infoMessage?.takeUnless { it is ValidationMessage }?.toWire(),
        expectants = expectants.map { it.toDtoItemEntry() },
        bufferedActions = bufferedActions.map { it.toDto() },
        chatOpened = chatOpened.takeIf { it },
        settingsOpened = settingsOpened.takeIf { it },
        isForeground = isForeground,
        isSceneActive = isSceneActive,
        combinations = this.combinations?.toModelLists(),
        lastBribe = this.lastBribe?.toModelTree(),
        gameInfo = this.gameInfo?.toModelReference(),
        processingCard = this.processingCard?.toBridgeEntry(),
        error = this.error?.let { ActionMappers.toActionDto(it) },
        tutorial = tutorial,
    )

/**
 * The table is converted through toGameModel and the client state through toModel above, so both
 * must convert for the envelope to be built.
 */
fun ClientAppSavedStateDto.toModelEnvelope(): ClientAppSavedState =
    ClientAppSavedState(
        table = this.table.toGameModel(),
        clientState = this.clientState.toModel(),
    )

/**
 * Reverses toModelEnvelope, using toGameDto for the table and toDto above for the client state.
 */
fun ClientAppSavedState.toDtoEnvelope(): ClientAppSavedStateDto =
    ClientAppSavedStateDto(
        table = this.table.toGameDto(),
        clientState = this.clientState.toDto(),
    )
