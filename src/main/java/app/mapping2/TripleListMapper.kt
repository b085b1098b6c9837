package app.mapping2

import app.mapper.toDomainMeld
import app.mapper.toDtoMeld
import app.client.state.CombinationToAnnounceState
import app.dto4.CombinationToAnnounceStateDto

/**
 * A null accepted or declined list stays null rather than becoming empty, so an unset list
 * survives the round trip.
 */
fun CombinationToAnnounceStateDto.toDtoLists(): CombinationToAnnounceState =
    CombinationToAnnounceState(
        combinations = combinations.map { toDomainMeld(it) },
        acceptedCombinations = acceptedCombinations?.map { toDomainMeld(it) },
        declinedCombinations = declinedCombinations?.map { toDomainMeld(it) },
    )

fun CombinationToAnnounceState.toModelLists(): CombinationToAnnounceStateDto =
    CombinationToAnnounceStateDto(
        combinations = combinations.map { toDtoMeld(it) },
        acceptedCombinations = acceptedCombinations?.map { toDtoMeld(it) },
        declinedCombinations = declinedCombinations?.map { toDtoMeld(it) },
    )
