/*
 * Converts last-bribe state between DTO and model, copying both player ids and mapping each card
 * with the player-card mappers.
 */
package app.mapping2

import app.mapper.toPlayerDto
import app.mapper.toPlayerModel
import app.client.state.LastBribeState
import app.dto4.LastBribeStateDto

fun LastBribeStateDto.toDtoTree(): LastBribeState =
    LastBribeState(
        whoPutFirstCardPlayerId = this.whoPutFirstCardPlayerId,
        whoGotBribePlayerId = this.whoGotBribePlayerId,
        cards = this.cards.map { it.toPlayerModel() },
    )

/**
 * Inverse of toDtoTree, and card order is kept because map preserves it.
 */
fun LastBribeState.toModelTree(): LastBribeStateDto =
    LastBribeStateDto(
        whoPutFirstCardPlayerId = this.whoPutFirstCardPlayerId,
        whoGotBribePlayerId = this.whoGotBribePlayerId,
        cards = this.cards.map { it.toPlayerDto() },
    )
