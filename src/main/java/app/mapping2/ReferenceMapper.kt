package app.mapping2

import app.client.state.GameInfoState
import app.dto4.GameInfoStateDto

// Data Transfer Object mapping to UI
fun GameInfoStateDto.toDtoReference(): GameInfoState =
    GameInfoState(
        trump = this.trump,
        whoShuffleCardsPlayerId = this.whoShuffleCardsPlayerId,
        whoChoseSuitPlayerId = this.whoChoseSuitPlayerId,
    )

// UI mapping to Data Transfer Object
fun GameInfoState.toModelReference(): GameInfoStateDto =
    GameInfoStateDto(
        trump = this.trump,
        whoShuffleCardsPlayerId = this.whoShuffleCardsPlayerId,
        whoChoseSuitPlayerId = this.whoChoseSuitPlayerId,
    )
