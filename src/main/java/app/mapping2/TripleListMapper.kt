/*
 * Converts combination-announcement state between DTO and domain forms, sending every meld through
 * RoundMapper in the matching direction.
 */
package app.mapping2

import app.client.state.CombinationToAnnounceState
import app.dto4.CombinationToAnnounceStateDto
import app.mapper.RoundMapper

/**
 * combinations is always present, while the accepted and declined lists stay null when absent
 * instead of becoming empty.
 */
fun CombinationToAnnounceStateDto.toDtoLists(): CombinationToAnnounceState =
    CombinationToAnnounceState(
        combinations = combinations.map { RoundMapper.toDomainMeld(it) },
        acceptedCombinations = acceptedCombinations?.map { RoundMapper.toDomainMeld(it) },
        declinedCombinations = declinedCombinations?.map { RoundMapper.toDomainMeld(it) },
    )

/**
 * Mirrors toDtoLists, with RoundMapper.toDtoMeld applied to each list.
 */
fun CombinationToAnnounceState.toModelLists(): CombinationToAnnounceStateDto =
    CombinationToAnnounceStateDto(
        combinations = combinations.map { RoundMapper.toDtoMeld(it) },
        acceptedCombinations = acceptedCombinations?.map { RoundMapper.toDtoMeld(it) },
        declinedCombinations = declinedCombinations?.map { RoundMapper.toDtoMeld(it) },
    )
