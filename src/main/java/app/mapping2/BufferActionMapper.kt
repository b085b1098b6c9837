/*
 * Converts a buffered action to its DTO, accepting only MechanicAction and throwing BotException
 * for any other BufferableAction.
 */
package app.mapping2

import app.buffer.BufferableAction
import app.dto5.MechanicActionDto
import app.mapper.toSchema
import errors.BotException
import game.mechanics.MechanicAction

fun BufferableAction.toDto(): MechanicActionDto =
    when (this) {
        is MechanicAction -> this.toSchema()
        else -> throw BotException(
            "BufferActionsMapper: mapToDto is not supported for $this"
        )
    }
