package app.mapper

import app.card.fromIdValue
import app.dto5.CardFromClientActionDto
import app.dto5.CombinationChoiceFromClientActionDto
import app.dto5.ExitFromClientActionDto
import app.dto5.FromClientActionDto
import app.dto5.MessageFromClientActionDto
import app.dto5.PartnerSelectedFromClientActionDto
import app.dto5.PlayerReadyFromClientActionDto
import app.dto5.RequestedCardDecksFromClientActionDto
import app.dto5.SuitChoiceFromClientActionDto
import G9.CardFromClientAction
import G9.ClientAction
import G9.CombinationChoiceFromClientAction
import G9.ExitFromClientAction
import G9.MessageFromClientAction
import G9.PartnerSelectedFromClientAction
import G9.PlayerReadyFromClientAction
import G9.RequestedCardDecksFromClientAction
import G9.SuitChoiceFromClientAction

/**
 * There is no else branch, so each new ClientAction subtype needs a branch here before this
 * compiles.
 */
fun ClientAction.toEventDto(): FromClientActionDto = when (this) {
  is PartnerSelectedFromClientAction -> this.toImageDto()
  is PlayerReadyFromClientAction -> this.toTimeDto()
  is SuitChoiceFromClientAction -> this.toVideoDto()
  is CombinationChoiceFromClientAction -> this.toLabelDto()
  is CardFromClientAction -> this.toActionDto()
  is MessageFromClientAction -> this.toTextDto()
  is ExitFromClientAction -> this.toLinkDto()
  is RequestedCardDecksFromClientAction -> this.toListDto()
}

/**
 * A null combinations list stays null and does not become empty.
 */
private fun CardFromClientAction.toActionDto(): CardFromClientActionDto {
  val roundMeldDtos = combinations?.map { it.toDtoMeld() }
  val cardId = card.fromIdValue()
  return CardFromClientActionDto(
    playerId = playerId,
    fromBot = fromBot.takeIf { it },
    tag = tag,
    card = cardId,
    combinations = roundMeldDtos
  )
}

/**
 * isAccepted is carried over as is.
 */
private fun CombinationChoiceFromClientAction.toLabelDto() = CombinationChoiceFromClientActionDto(
  playerId = playerId,
  fromBot = fromBot.takeIf { it },
  tag = tag,
  isAccepted = this.isAccepted
)

/**
 * fromBot is passed positionally as the second argument. This DTO takes no tag.
 */
private fun ExitFromClientAction.toLinkDto() =  ExitFromClientActionDto(
  playerId = this.playerId,
  this.fromBot.takeIf { it }
)

/**
 * No tag is set here. phraseTag maps to phrase.
 */
private fun MessageFromClientAction.toTextDto() = MessageFromClientActionDto(
  playerId = playerId,
  fromBot = fromBot.takeIf { it },
  message =  this.message,
  phrase =  this.phraseTag,
  stickerUrl =  this.stickerUrl
)

private fun PartnerSelectedFromClientAction.toImageDto() = PartnerSelectedFromClientActionDto(
  playerId = playerId,
  fromBot = fromBot.takeIf { it },
  tag = this.tag,
  partnerId = this.partnerId
)

private fun PlayerReadyFromClientAction.toTimeDto() = PlayerReadyFromClientActionDto(
  playerId = playerId,
  fromBot = fromBot.takeIf { it },
  tag = this.tag
)

/**
 * Each deck keeps its position and becomes its own inner list of cards (sent as their ids), in the
 * same order as allCards.
 */
private fun RequestedCardDecksFromClientAction.toListDto(): RequestedCardDecksFromClientActionDto {
  val cards = cardDecks.map { it.allCards }
  return RequestedCardDecksFromClientActionDto(
    cardDecks = cards,
    playerId = playerId,
    fromBot = fromBot.takeIf { it },
    tag = tag
  )
}

/**
 * suit is carried over as is.
 */
private fun SuitChoiceFromClientAction.toVideoDto() = SuitChoiceFromClientActionDto(
  playerId = playerId,
  fromBot = fromBot.takeIf { it },
  tag = this.tag,
  suit = this.suit
)
