/*
 * Converts chat and game messages between wire DTOs and domain Message objects, in both
 * directions. fromWire and toWire pick a private pair of extension functions for each message kind
 * by its concrete type. Each pair copies the id, turns the createdAt string into a Timestamp with
 * Timestamp.parse and back with toString, and maps user info and cards through helpers from
 * app.card. Nested lists such as winner combinations and round points go through their own
 * per-element mappers, and the round-point pair is internal. The functions keep no state; each
 * call constructs new objects.
 */
package app.mapper

import app.card.fromIdValue
import app.card.toGameUserInfo
import app.card.toGameUserInfoDto
import app.card.toIdValue
import errors.BotException
import app.mapping.StatusMapper
import app.message.ActionMessage
import app.message.EventMessage
import app.message.FallbackMessage
import app.message.Message
import app.message.PreviousRoundPointsMessage
import app.message.RoundPoints
import app.message.WhoShuffleCardsMessage
import app.message.chat.PhraseMessage
import app.message.chat.StickerMessage
import app.message.chat.TextMessage
import app.message.combination.CombinationMessage
import app.message.combination.WinnerCombinationViewModel
import app.message.combination.WinnerCombinationsMessage
import time.Timestamp
import game.player.GameUserInfo
import app.validation.ValidationMessage
import messages.CombinationMessageDto
import messages.EventMessageDto
import messages.FallbackMessageDto
import messages.MessageDto
import messages.PhraseMessageDto
import messages.PointItemViewModelDto
import messages.PreviousRoundPointsMessageDto
import messages.RandomSignatureMessageDto
import messages.StickerMessageDto
import messages.TextMessageDto
import messages.ValidationMessageDto
import messages.WhoShuffleCardsMessageDto
import messages.WinnerCombinationViewModelDto
import messages.WinnerCombinationsMessageDto

/**
 * The when has no else, so MessageDto's subtypes are all listed here and a new one fails to
 * compile until it gets a branch. isNew only fills isShowing; previous-round
 * points and validation messages never take it.
 */
internal fun MessageDto.fromWire(isNew: Boolean = false): Message {
	// RandomSignatureMessageDto maps to ActionMessage, not to a type of the same name. The
	// FallbackMessageDto branch is the only one that builds its result with
	// FallbackMessage.create(), passing none of the DTO's data.
	return when (this) {
		is WhoShuffleCardsMessageDto -> fromWireScalarField(isNew)
		is PhraseMessageDto         -> fromWireEnumValue(isNew)
		is StickerMessageDto        -> fromWireGroupField(isNew)
		is CombinationMessageDto    -> fromWireOption(isNew)
		is PreviousRoundPointsMessageDto -> fromWireMessageType()
		is TextMessageDto -> fromWireOneofField(isNew)
		is WinnerCombinationsMessageDto -> fromWireFile(isNew)
		is ValidationMessageDto     -> fromWireReference()
		is EventMessageDto          -> fromWireHeader(isNew)
		is RandomSignatureMessageDto -> fromWireEnum(isNew)
		is FallbackMessageDto 		-> FallbackMessage.create()
	}
}

/**
 * FallbackMessage, which fromWire can return, has no branch here, so sending one reaches else and
 * throws BotException. isShowing is never written to a DTO.
 */
internal fun Message.toWire(): MessageDto {
	// ActionMessage is the domain side of RandomSignatureMessageDto. Since the first matching
	// is-check wins, branch order matters only if one listed type extends another.
	return when (this) {
		is WhoShuffleCardsMessage   -> toWireScalarField()
		is PhraseMessage            -> toWireEnumValue()
		is StickerMessage           -> toWireGroupField()
		is CombinationMessage       -> toWireOption()
		is PreviousRoundPointsMessage -> toWireMessageType()
		is TextMessage -> toWireOneofField()
		is WinnerCombinationsMessage -> toWireFile()
		is ValidationMessage        -> toWireReference()
		is EventMessage             -> toWireHeader()
		is ActionMessage            -> toWireEnum()
		else                        -> throw BotException("Can't support this message $this")
	}
}

/**
 * Each combination entry goes through fromWireParameter, and the list order is kept.
 */
private fun WinnerCombinationsMessageDto.fromWireFile(isNew: Boolean) =
	WinnerCombinationsMessage(
		id = this.id,
		isShowing = isNew,
		createdAt = Timestamp.parse(createdAt),
		combinations = combinations.map(WinnerCombinationViewModelDto::fromWireParameter),
	)

/**
 * createdAt is written with Timestamp.toString, which gives the string that fromWireFile passes to
 * Timestamp.parse.
 */
private fun WinnerCombinationsMessage.toWireFile() =
	WinnerCombinationsMessageDto(
		id = this.id,
		combinations = this.combinations.map(WinnerCombinationViewModel::toWireParameter),
		createdAt = this.createdAt.toString(),
	)

/**
 * Null roundCommitted or roundWinners become empty lists, so the domain message always holds
 * non-null lists. The contract state arrives as a name and is resolved through
 * StatusMapper.statusFromName.
 */
private fun PreviousRoundPointsMessageDto.fromWireMessageType() =
	PreviousRoundPointsMessage(
		id = id,
		points = points.map(PointItemViewModelDto::fromWireSegment),
		roundNumber = roundNumber,
		contractState = StatusMapper.statusFromName(this.roundContractState),
		committedUsers = roundCommitted ?: emptyList(),
		wonRoundUsers = roundWinners ?: emptyList(),
		createdAt = Timestamp.parse(createdAt),
	)

/**
 * The lists are written back as they are, so a DTO that arrived with null winners goes out with an
 * empty list instead of null.
 */
private fun PreviousRoundPointsMessage.toWireMessageType() =
	PreviousRoundPointsMessageDto(
		id = id,
		roundNumber = roundNumber,
		points = points.map(RoundPoints::toWireSegment),
		createdAt = createdAt.toString(),
		roundWinners = this.wonRoundUsers,
		roundCommitted = this.committedUsers,
		roundContractState = StatusMapper.statusToName(this.contractState),
	)

private fun WinnerCombinationViewModelDto.fromWireParameter() =
	WinnerCombinationViewModel(
		userInfo = this.userInfo.toGameUserInfo(),
		combinations = this.combinations.map { combination ->
			combination.toDomainMeld()
		},
		reason = this.reason,
	)

/**
 * Works in the opposite direction to fromWireParameter, converting each meld with toDtoMeld.
 */
private fun WinnerCombinationViewModel.toWireParameter() =
	WinnerCombinationViewModelDto(
		userInfo = this.userInfo.toGameUserInfoDto(),
		combinations = this.combinations.map { combination ->
			combination.toDtoMeld()
		},
		reason = this.reason,
	)

/**
 * Announcement types are looked up one at a time through RoundMapper.announcementOf, keeping their
 * order.
 */
private fun CombinationMessageDto.fromWireOption(isNew: Boolean) =
	CombinationMessage(
		id = this.id,
		types = this.combinationTypes.map(RoundMapper::announcementOf),
		userInfo = this.userInfo.toGameUserInfo(),
		isShowing = isNew,
		createdAt = Timestamp.parse(this.createdAt),
	)

/**
 * RoundMapper.keyOfAnnouncement turns each type into the key form that fromWireOption reads.
 */
private fun CombinationMessage.toWireOption() =
	CombinationMessageDto(
		id = this.id,
		createdAt = this.createdAt.toString(),
		combinationTypes = this.types.map(RoundMapper::keyOfAnnouncement),
		userInfo = this.userInfo.toGameUserInfoDto(),
	)

/**
 * randomData is converted with toSeedInfo.
 */
private fun RandomSignatureMessageDto.fromWireEnum(isNew: Boolean) =
	ActionMessage(
		id = this.id,
		randomData = this.randomData.toSeedInfo(),
		isShowing = isNew,
		createdAt = Timestamp.parse(createdAt),
	)

/**
 * The seed data goes back out through toSeedDto.
 */
private fun ActionMessage.toWireEnum() =
	RandomSignatureMessageDto(
		id = this.id,
		createdAt = this.createdAt.toString(),
		randomData = this.randomData.toSeedDto(),
	)

/**
 * The trump card is optional. A null card stays null; otherwise toIdValue converts it.
 */
private fun WhoShuffleCardsMessageDto.fromWireScalarField(isNew: Boolean) = WhoShuffleCardsMessage(
	id = this.id,
	userInfo = this.userInfo.toGameUserInfo(),
	trumpCard = this.trumpCard?.toIdValue(),
	isShowing = isNew,
	createdAt = Timestamp.parse(this.createdAt),
)

/**
 * fromIdValue runs only when a trump card is present.
 */
private fun WhoShuffleCardsMessage.toWireScalarField() = WhoShuffleCardsMessageDto(
	id = this.id,
	trumpCard = this.trumpCard?.fromIdValue(),
	userInfo = this.userInfo.toGameUserInfoDto(),
	createdAt = this.createdAt.toString(),
)

/**
 * url is copied as given, with no checks.
 */
private fun StickerMessageDto.fromWireGroupField(isNew: Boolean) = StickerMessage(
	id = this.id,
	userInfo = this.userInfo.toGameUserInfo(),
	url = this.url,
	isShowing = isNew,
	createdAt = Timestamp.parse(this.createdAt),

	)

private fun StickerMessage.toWireGroupField() = StickerMessageDto(
	id = this.id,
	userInfo = this.userInfo.toGameUserInfoDto(),
	url = this.url,
	createdAt = this.createdAt.toString(),
)

/**
 * The message text is copied unchanged; only the user info and the timestamp are converted.
 */
private fun TextMessageDto.fromWireOneofField(isNew: Boolean) = TextMessage(
	id = this.id,
	userInfo = this.userInfo.toGameUserInfo(),
	message = this.message,
	isShowing = isNew,
	createdAt = Timestamp.parse(this.createdAt)
)

private fun TextMessage.toWireOneofField() = TextMessageDto(
	id = this.id,
	userInfo = this.userInfo.toGameUserInfoDto(),
	message = this.message,
	createdAt = this.createdAt.toString(),
)

/**
 * When key is null, the phraseType value is used as the key in text form. For example, a DTO with
 * no key and phraseType 3 gives key "3".
 */
private fun PhraseMessageDto.fromWireEnumValue(isNew: Boolean) = PhraseMessage(
	id = this.id,
	userInfo = this.userInfo.toGameUserInfo(),
	key = this.key ?: this.phraseType.toString(),
	isShowing = isNew,
	createdAt = Timestamp.parse(this.createdAt),
)

/**
 * The key is sent along with a derived phraseType. A numeric key "3" gives phraseType 3, and a
 * non-numeric key such as "greeting" gives 0.
 */
private fun PhraseMessage.toWireEnumValue() = PhraseMessageDto(
	id = this.id,
	userInfo = this.userInfo.toGameUserInfoDto(),
	key = this.key,
	phraseType = this.key.toIntOrNull() ?: 0,
	createdAt = this.createdAt.toString(),
)

/**
 * Like previous-round points, this takes no isNew and sets no isShowing.
 */
private fun ValidationMessageDto.fromWireReference() = ValidationMessage(
	id = this.id,
	validationCode = this.validationCode,
	createdAt = Timestamp.parse(this.createdAt),
)

private fun ValidationMessage.toWireReference() = ValidationMessageDto(
	validationCode = this.validationCode,
	id = this.id,
	createdAt = this.createdAt.toString(),
)

/**
 * The DTO's eventId becomes the domain eventType.
 */
private fun EventMessageDto.fromWireHeader(isNew: Boolean) = EventMessage(
	eventType = this.eventId,
	id = this.id,
	isShowing = isNew,
	createdAt = Timestamp.parse(this.createdAt),
)

/**
 * eventType is written back as eventId.
 */
private fun EventMessage.toWireHeader() = EventMessageDto(
	eventId = this.eventType,
	id = this.id,
	createdAt = this.createdAt.toString(),
)

/**
 * This is internal, so round-point items can be converted outside this file. Each user goes
 * through toGameUserInfo, and points is copied.
 */
internal fun PointItemViewModelDto.fromWireSegment(): RoundPoints = RoundPoints(
	users = this.users.map { it.toGameUserInfo() },
	points = this.points
)

/**
 * Each user is mapped with toGameUserInfoDto, and the order of users is kept.
 */
internal fun RoundPoints.toWireSegment(): PointItemViewModelDto = PointItemViewModelDto(
	users = this.users.map(GameUserInfo::toGameUserInfoDto),
	points = points,
)
