/*
 * Converts round history between its DTO and model forms in both directions: previous rounds, with
 * their bribes, optional card deck and point items, and round metadata. Nested lists are converted
 * element by element by other mapping functions.
 */
package app.mapper

import app.cards.Bribe
import app.dto3.PointItemDto
import app.game.history.PointItem
import app.round.PreviousRound
import app.round.Round
import cards.dto.BribeDto
import table.round.dto.PreviousRoundDto
import table.round.dto.RoundDto

fun PointItemDto.toEdgeDto(): PointItem {
    return PointItem(players, points)
}


fun PreviousRoundDto.toGraphDto(): PreviousRound {
    return PreviousRound(
        this.bribes.map(BribeDto::toModel),
        this.cardDeck?.toDeck(),
        this.points.map(PointItemDto::toEdgeDto)
    )
}

/**
 * A null roundNumber becomes 0 here, and toMetaModel below turns 0 back into null, so a missing
 * round number and round 0 come back out the same way.
 */
fun RoundDto.toMetaDto(): Round {
    return Round(this.roundNumber ?: 0, this.numberOfBribe, this.trump)
}

fun PointItem.toEdgeModel(): PointItemDto {
    return PointItemDto(this.players, this.points)
}

fun PreviousRound.toGraphModel(): PreviousRoundDto {
    return PreviousRoundDto(
        this.bribes.map(Bribe::toEdgeDto),
        this.cardDeck?.toEdgeDto(),
        this.points.map(PointItem::toEdgeModel)
    )
}

fun Round.toMetaModel(): RoundDto {
    return RoundDto(
        this.roundNumber.takeIf { it != 0 },
        this.numberOfBribe,
        this.trumpOrNull
    )
}
