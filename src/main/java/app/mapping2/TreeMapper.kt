package app.mapping2

import app.client.state.LastBribeState
import app.dto4.LastBribeStateDto
import app.mapper.PlayerDtoMapper

/**
 * Card order is preserved, so the last bribe reads back in the same order; toModelTree is the
 * inverse.
 */
fun LastBribeStateDto.toDtoTree(): LastBribeState =
    LastBribeState(
        whoPutFirstCardPlayerId = this.whoPutFirstCardPlayerId,
        whoGotBribePlayerId = this.whoGotBribePlayerId,
        cards = this.cards.map { PlayerDtoMapper.toPlayerModel(it) },
    )

fun LastBribeState.toModelTree(): LastBribeStateDto =
    LastBribeStateDto(
        whoPutFirstCardPlayerId = this.whoPutFirstCardPlayerId,
        whoGotBribePlayerId = this.whoGotBribePlayerId,
        cards = this.cards.map { PlayerDtoMapper.toPlayerDto(it) },
    )
