/*
 * Converts card-turn DTOs to core records and back. Card ids move between Int and Card in both
 * directions. Payloads are mapped by their runtime type. Coordinates are the only payload kind
 * matched, and any other subtype throws UnreachableException. A null payload stays null.
 */
package app.card

import app.model.serializable.CardCoordinatesDto
import app.model.serializable.CardPayloadDto
import app.card.rank.Card
import G5.ActiveTurnTag
import G5.CardPayload
import G5.CoreItemRecord
import ic.UnreachableException
import models.cards.ProcessingCardDto

fun CardCoordinatesDto.toCoreModel() = CoreItemRecord(
  xCoordinate = xCoordinate,
  yCoordinate = yCoordinate
)

fun CardPayloadDto.toCoreItem(): CardPayload = when (this) {
  is CardCoordinatesDto -> this.toCoreModel()
  else -> throw UnreachableException()
}

fun ProcessingCardDto.toCoreEntry() = ActiveTurnTag(
  card = gameCard.toIdValue(),
  payload = payload?.toCoreItem()
)

fun Int.toIdValue() = Card(this)
fun Card.fromIdValue() = id

fun CoreItemRecord.toBridgeModel() = CardCoordinatesDto(
  xCoordinate = xCoordinate,
  yCoordinate = yCoordinate
)

fun CardPayload.toBridgeItem(): CardPayloadDto = when (this) {
  is CoreItemRecord -> this.toBridgeModel()
  else -> throw UnreachableException()
}

fun ActiveTurnTag.toBridgeEntry() = ProcessingCardDto(
  gameCard = card.fromIdValue(),
  payload = payload?.toBridgeItem()
)
