/*
 * Converts card-deck DTOs into deck models and back, mapping each card with toIdValue on the way
 * in and fromIdValue on the way out; a null frezaCard stays null.
 */
package app.mapper

import app.card.fromIdValue
import app.card.toIdValue
import app.cards.CardDeck
import app.cards.ClientCardDeck
import cards.dto.CardDeckDto
import cards.dto.CardDeckDto2

// region Incoming dto to model

fun CardDeckDto.toBoardModel() = CardDeck(
    cards = cards.map { it.toIdValue() },
    trumpCard = trumpCard.toIdValue(),
    frezaCard = frezaCard?.toIdValue()
)

/**
 * CardDeckDto2 carries only a card count, so ClientCardDeck gets amountOfCards rather than a
 * mapped card list.
 */
fun CardDeckDto2.toSlotModel() = ClientCardDeck(
    amountOfCards = amountOfCards,
    trumpCard = trumpCard.toIdValue(),
    frezaCard = frezaCard?.toIdValue()
)

// endregion

// region Model to outgoing dto

fun CardDeck.toBoardDto() = CardDeckDto(
    cards = cards.map { it.fromIdValue() },
    trumpCard = trumpCard.fromIdValue(),
    frezaCard = frezaCard?.fromIdValue()
)

// endregion
