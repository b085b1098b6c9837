/*
 * Serializable record of the cards in one bribe, each kept as a card-on-table DTO.
 */
package cards.dto

import games.jass.table.CardOnTableDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.cards.BribeDto")
data class BribeDto(val cards: List<CardOnTableDto>)
