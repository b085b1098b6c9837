/*
 * Maps each ControlsState variant to its matching TableControlsViewModelDto variant, with toDto
 * choosing the variant function by type. Boolean flags are sent only when true and become null
 * when false, while mode and trump pass through unchanged.
 */
package app.mapping2

import app.dto4.TableControlsViewModelDto
import viewmodel.ControlsState

fun ControlsState.CalcPointsControls.toDtoVariantA(): TableControlsViewModelDto.CalcPointsControlsViewModelDto =
    TableControlsViewModelDto.CalcPointsControlsViewModelDto(
        mode = mode,
        isGameFinished = isGameFinished.takeIf { it },
        isActionsSupported = isActionsSupported.takeIf { it },
        enabled = enabled.takeIf { it }
    )

/**
 * Only isActionsSupported is passed for hidden controls.
 */
fun ControlsState.HiddenControls.toDtoVariantB(): TableControlsViewModelDto.HiddenControlsViewModelDto =
    TableControlsViewModelDto.HiddenControlsViewModelDto(
        isActionsSupported = isActionsSupported.takeIf { it }
    )

fun ControlsState.TeamsControls.toDtoVariantC(): TableControlsViewModelDto.TeamsControlsViewModelDto =
    TableControlsViewModelDto.TeamsControlsViewModelDto(
        mode = mode,
        isGameFinished = isGameFinished.takeIf { it },
        isActionsSupported = isActionsSupported.takeIf { it },
        enabled = enabled.takeIf { it }
    )

/**
 * Unlike the other variants, trade controls carry trump and no isGameFinished or
 * isActionsSupported flag.
 */
fun ControlsState.TradeControls.toDtoVariantD(): TableControlsViewModelDto.TradeControlsViewModelDto =
    TableControlsViewModelDto.TradeControlsViewModelDto(
        mode = mode,
        trump = trump,
        enabled = enabled.takeIf { it }
    )

/**
 * The when has no else branch, so a new ControlsState subtype needs its own variant function and
 * branch here.
 */
fun ControlsState.toDto(): TableControlsViewModelDto =
    when(this) {
        is ControlsState.CalcPointsControls -> toDtoVariantA()
        is ControlsState.HiddenControls -> toDtoVariantB()
        is ControlsState.TeamsControls -> toDtoVariantC()
        is ControlsState.TradeControls -> toDtoVariantD()
    }
