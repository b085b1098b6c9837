/*
 * Converts table cards and bribes between DTOs and models; only the card itself is re-encoded,
 * while playerId and position are copied unchanged.
 */
package app.mapper

import app.card.fromIdValue
import app.card.toIdValue
import app.cards.Bribe
import games.jass.table.CardOnTableDto
import cards.dto.BribeDto
import table.CardOnTable

// region Incoming dto to model

fun CardOnTableDto.toPlayerModel() = CardOnTable(
    playerId = playerId,
    position = position,
    card = card.toIdValue(),
)

/**
 * Each bribe card goes through toPlayerModel, keeping the list order.
 */
fun BribeDto.toPlayerListModel() = Bribe(
    cards = cards.map { it.toPlayerModel() },
)

// endregion

// region Model to outgoing dto

fun CardOnTable.toPlayerDto() = CardOnTableDto(
    position = position,
    playerId = playerId,
    card = card.fromIdValue(),
)

fun Bribe.toPlayerListDto() = BribeDto(
    cards = cards.map { it.toPlayerDto() },
)

// endregion
