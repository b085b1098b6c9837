/*
 * Converts game view models into response DTOs, with one stateless extension function per view
 * model, so they can be called in any order. Container mappers delegate to the element mappers
 * here: table cards use mapSpan, cells use mapCell and mapLine, and point clauses use mapAny. Card
 * ids go through fromIdValue, user info through toConfigRaw and combinations through
 * RoundMapper.toDtoMeld. Many fields are trimmed to null when they hold a default, so false
 * booleans, zero numbers and empty lists are left out.
 */
package app.mapping2

import app.card.fromIdValue
import app.card.toBridgeItem
import app.card.toConfigRaw
import app.dto4.CardDeckViewModelDto
import app.dto4.CardOnTableViewModelDto
import app.dto4.CardStateViewModelDto
import app.dto4.CardsOnTableViewModelDto
import app.dto4.CombinationsViewModelDto
import app.dto4.GameInfoDto
import app.dto4.GameLifecycleDto
import app.dto4.LastBribeViewModelDto
import app.dto4.PickUpBribeExpectantViewModelDto
import app.dto4.PlayerHandMetadataViewModelDto
import app.dto4.PlayerHandViewModelDto
import app.dto4.PlayerViewModelDto
import app.dto4.PlayersHandsMetadataViewModelDto
import app.dto4.PointsCellViewModelDto
import app.dto4.PointsContentViewModelDto
import app.dto4.TrumpExpectantViewModelDto
import app.dto4.TrumpViewModelDto
import app.dto4.WinnerCombinationsExpectantViewModelDto
import app.mapper.toActionDto
import app.mapper.toEventModel
import app.mapper.toWire
import app.mapper.toWireNode
import app.mapper.toWireSegment
import viewmodel.Badge2
import viewmodel.CardDeckViewModel
import viewmodel.CardOnTableViewModel
import viewmodel.CardStateViewModel
import viewmodel.CardsOnTableViewModel
import viewmodel.CombinationsViewModel
import viewmodel.GameInfoViewModel
import viewmodel.GameLifecycleViewModel
import viewmodel.LastBribeViewModel
import viewmodel.PickUpBribeExpectantViewModel
import viewmodel.PlayerHandMetadataViewModel
import viewmodel.PlayerHandViewModel
import viewmodel.PlayerMessageViewModel
import viewmodel.PlayerPointsViewModel
import viewmodel.PlayerStateViewModel
import viewmodel.PlayerViewModel
import viewmodel.PlayersHandsMetadataViewModel
import viewmodel.PointsCell
import viewmodel.PointsContent
import viewmodel.Trump
import viewmodel.TrumpExpectant
import viewmodel.WinnerCombinationsExpectantViewModel
import app.dto4.PlayerMessageDto
import app.dto4.PlayerPointsDto
import app.dto4.PlayerStateDto
import app.mapper.RoundMapper
import viewmodel.BadgeType

fun GameInfoViewModel.mapEntry() = GameInfoDto(
    trump = trump,
    pointsMode = pointsMode,
    playersMode = playersMode,
    points = points?.map { it.toWireSegment() },
    whoChoseSuitUserInfo = whoChoseSuitUserInfo?.toConfigRaw(),
    whoShuffleCardsUserInfo = whoShuffleCardsUserInfo?.toConfigRaw(),
    rulesSetType = rulesSetType,
)

/**
 * trumpCard and frezaCard are converted only when present, and distributed is sent only when it is
 * true.
 */
fun CardDeckViewModel.mapRange() = CardDeckViewModelDto(
    size = this.size,
    trumpCard = trumpCard?.let { fromIdValue(it) },
    frezaCard = frezaCard?.let { fromIdValue(it) },
    distributed = this.distributed.takeIf { it },
)

/**
 * Times are sent in their toString form. A null time stays null rather than becoming the text
 * "null".
 */
fun PlayerStateViewModel.mapTitle() = PlayerStateDto(
    playerId = playerId,
    startFromTime = startFromTime?.toString(),
    connectionState = connectionState,
    playerTurnTimeout = playerTurnTimeout?.toString(),
    waitPlayerUntilTime = waitPlayerUntilTime?.toString(),
    tag = tag,
    state = state,
)

fun CardOnTableViewModel.mapSpan() = CardOnTableViewModelDto(
    index = this.index,
    playerId = this.playerId,
    position = this.position,
    card = fromIdValue(this.card),
    cardPayload = this.cardPayload?.toBridgeItem(),
)

/**
 * A null includeCards list stays null, while an empty one maps to an empty enabledCards list.
 */
fun CardStateViewModel.mapState() = CardStateViewModelDto(
    enabled = this.enabled,
    enabledCards = this.includeCards?.map { it.fromIdValue() },
)

/**
 * Reuses mapSpan for each table card. The pick-up-bribe part is mapped only when present.
 */
fun CardsOnTableViewModel.mapBlock() = CardsOnTableViewModelDto(
    cards = cards.map { it.mapSpan() },
    pickUpBribeViewModel = pickUpBribeViewModel?.mapLink(),
)

fun PickUpBribeExpectantViewModel.mapLink() = PickUpBribeExpectantViewModelDto(
    expectant = expectant.toDtoEntry(),
    hasAcceptedCombinations = hasAcceptedCombinations.takeIf { it },
)

/**
 * The cards list holds every hand card. The enabled and distribute lists hold only cards with that
 * flag set and are null when none have it. trumpCard uses singleOrNull, so it is null when no card
 * is marked as trump and also when two or more are. For example, cardsLeft=0 with no enabled cards
 * gives cardsLeft=null and enabled=null.
 */
fun PlayerHandViewModel.mapRun() = PlayerHandViewModelDto(
    playerId = this.playerId,
    cards = this.cards.map { fromIdValue(it.card) },
    cardsLeft = cardsLeft.takeIf { it != 0 },
    enabled = this.cards.filter { it.enabled }.map { it.card.fromIdValue() }.takeIf { it.isNotEmpty() },
    distribute = this.cards.filter { it.distribution }.map { it.card.fromIdValue() }.takeIf { it.isNotEmpty() },
    trumpCard = this.cards.filter { it.isTrump }.singleOrNull()?.card?.let { fromIdValue(it) },
    combinations = combinations.takeIf { it.isNotEmpty() }?.map { RoundMapper.toDtoMeld(it) },
)

fun WinnerCombinationsExpectantViewModel.mapHeader() = WinnerCombinationsExpectantViewModelDto(
    expectant = expectant.toDtoSet(),
)

/**
 * Both users go through toConfigRaw, and the cards reuse mapSpan, giving them the same shape as
 * cards on the table.
 */
fun LastBribeViewModel.mapPair() = LastBribeViewModelDto(
    whoGotBribeUser = whoGotBribeUser.toConfigRaw(),
    whoPutFirstCardUser = whoPutFirstCardUser.toConfigRaw(),
    cards = cards.map { it.mapSpan() },
)

/**
 * Earned points are required, while bonuses or fines and rejected points are mapped only when
 * present. Each clause tree goes through mapAny.
 */
fun PlayerPointsViewModel.mapLine() = PlayerPointsDto(
    userInfo = userInfo.toConfigRaw(),
    roundEarnedPoints = roundEarnedPoints.mapAny(),
    roundBonusesOrFinesPoints = roundBonusesOrFinesPoints?.mapAny(),
    rejectedPoints = rejectedPoints?.mapAny(),
)

fun PlayerHandMetadataViewModel.mapStyle() = PlayerHandMetadataViewModelDto(
    playerId = this.playerId,
    gameLuckyFactor = this.gameLuckyFactor,
    roundLuckyFactor = roundLuckyFactor,
    combinations = combinations,
    acceptedCombinations = acceptedCombinations,
)

fun PlayersHandsMetadataViewModel.mapSpanSet() = PlayersHandsMetadataViewModelDto(
    hands = hands.map { it.mapStyle() },
)

fun Trump.mapSize() = TrumpViewModelDto(
    suit = this.suit,
    isSelected = this.isSelected,
)

fun TrumpExpectant.mapFrame() = TrumpExpectantViewModelDto(
    expectant = this.expectant.toDtoLink(),
    isFirstSuitCirclePassed = this.isFirstSuitCirclePassed.takeIf { it },
)

fun CombinationsViewModel.mapTags() = CombinationsViewModelDto(
    combinations = combinations.map { RoundMapper.toDtoMeld(it) },
)

/**
 * Every flag except isRatingUp is dropped when false, and zero points become null. isRatingUp is
 * copied as it is.
 */
fun PlayerViewModel.mapParagraph() = PlayerViewModelDto(
    userInfo = this.userInfo.toConfigRaw(),
    selectedSuit = this.selectedSuit,
    isShuffleCards = this.isShuffleCards.takeIf { it },
    isCurrentPlayer = this.isCurrentPlayer.takeIf { it },
    isGameCreator = isGameCreator.takeIf { it },
    points = points.takeIf { it != 0 },
    isRatingUp = this.isRatingUp,
)

/**
 * badges keeps only each badge's type. countOfBytes comes from the first N_BYTE badge, so a later
 * N_BYTE count is dropped, and the field is null when there is no such badge. Zero totals become
 * null: beforeEarnedPoints=0 is omitted, while -5 is sent.
 */
fun PointsCell.mapCell() = PointsCellViewModelDto(
    points = points.map { it.mapLine() },
    beforeEarnedPoints = beforeEarnedPoints.takeIf { it != 0 },
    badges = badges.map { it.type }.takeIf { it.isNotEmpty() },
    countOfBytes = badges.filter { it.type == BadgeType.N_BYTE }.firstOrNull()?.countOfBytes,
    finalRoundPoints = finalRoundPoints.takeIf { it != 0 },
    finalGamePoints = finalGamePoints.takeIf { it != 0 },
)

/**
 * Termination and error states are converted only when present. state and isGameFinished are
 * copied unchanged.
 */
fun GameLifecycleViewModel.mapSegment() = GameLifecycleDto(
    state = state,
    terminationState = terminationState?.toEventModel(),
    errorState = errorState?.toActionDto(),
    isGameFinished = this.isGameFinished,
)

fun PlayerMessageViewModel.mapNote() = PlayerMessageDto(
    message = this.message.toWire(),
)

/**
 * Round points go through mapAny, each cell through mapCell, and analytics, when present, through
 * toWireNode.
 */
fun PointsContent.mapTable() = PointsContentViewModelDto(
    roundPoints = this.roundPoints.mapAny(),
    cells = cells.map { it.mapCell() },
    playersAnalytics = this.playersAnalytics?.map { it.toWireNode() },
)
