/*
 * Exposes the view-model-to-DTO mappers through objects, so the scene services can call them by
 * object name. ResponseMapper covers game info, decks, cards, hands, players, trumps,
 * combinations, lifecycle and messages; EventMapper covers table controls, and ItemMapper covers
 * the combination choice expectant. Every member makes one stateless call on its argument.
 */
package app.mapping2

import app.dto4.CardDeckViewModelDto
import app.dto4.CardOnTableViewModelDto
import app.dto4.CardStateViewModelDto
import app.dto4.CardsOnTableViewModelDto
import app.dto4.CombinationsViewModelDto
import app.dto4.GameInfoDto
import app.dto4.GameLifecycleDto
import app.dto4.LastBribeViewModelDto
import app.dto4.PlayerHandViewModelDto
import app.dto4.PlayerMessageDto
import app.dto4.PlayerStateDto
import app.dto4.PlayerViewModelDto
import app.dto4.PlayersHandsMetadataViewModelDto
import app.dto4.TrumpExpectantViewModelDto
import app.dto4.TrumpViewModelDto
import app.dto4.WinnerCombinationsExpectantViewModelDto
import viewmodel.CardDeckViewModel
import viewmodel.CardOnTableViewModel
import viewmodel.CardStateViewModel
import viewmodel.CardsOnTableViewModel
import viewmodel.CombinationsViewModel
import viewmodel.GameInfoViewModel
import viewmodel.GameLifecycleViewModel
import viewmodel.LastBribeViewModel
import viewmodel.PlayerHandViewModel
import viewmodel.PlayerMessageViewModel
import viewmodel.PlayerStateViewModel
import viewmodel.PlayerViewModel
import viewmodel.PlayersHandsMetadataViewModel
import viewmodel.Trump
import viewmodel.TrumpExpectant
import viewmodel.WinnerCombinationsExpectantViewModel
import app.dto4.TableControlsViewModelDto
import viewmodel.ControlsState
import app.dto4.CombinationChoiceExpectantDto
import game.expectant.ExpectantCombination

/**
 * The object-qualified form in which the scene services call the view model mappers of
 * ResponseMapper.kt (ResponseMapper.mapRange(x), ...). Each one hands over to the mapper itself.
 */
object ResponseMapper {
    /**
     * x.mapEntry() resolves to a mapEntry on the view model, not to this member, which takes its
     * value as a parameter rather than a receiver; the same holds for every member below.
     */
    fun mapEntry(x: GameInfoViewModel): GameInfoDto = x.mapEntry()

    fun mapRange(x: CardDeckViewModel): CardDeckViewModelDto = x.mapRange()

    fun mapTitle(x: PlayerStateViewModel): PlayerStateDto = x.mapTitle()

    fun mapSpan(x: CardOnTableViewModel): CardOnTableViewModelDto = x.mapSpan()

    /**
     * The only member whose name differs from its target: mapCardState calls mapState.
     */
    fun mapCardState(x: CardStateViewModel): CardStateViewModelDto = x.mapState()

    fun mapBlock(x: CardsOnTableViewModel): CardsOnTableViewModelDto = x.mapBlock()

    fun mapRun(x: PlayerHandViewModel): PlayerHandViewModelDto = x.mapRun()

    fun mapHeader(x: WinnerCombinationsExpectantViewModel): WinnerCombinationsExpectantViewModelDto = x.mapHeader()

    fun mapPair(x: LastBribeViewModel): LastBribeViewModelDto = x.mapPair()

    fun mapSpanSet(x: PlayersHandsMetadataViewModel): PlayersHandsMetadataViewModelDto = x.mapSpanSet()

    /**
     * Trump maps to TrumpViewModelDto and TrumpExpectant to TrumpExpectantViewModelDto, so the two
     * trump shapes keep separate DTOs.
     */
    fun mapSize(x: Trump): TrumpViewModelDto = x.mapSize()

    fun mapFrame(x: TrumpExpectant): TrumpExpectantViewModelDto = x.mapFrame()

    fun mapTags(x: CombinationsViewModel): CombinationsViewModelDto = x.mapTags()

    fun mapParagraph(x: PlayerViewModel): PlayerViewModelDto = x.mapParagraph()

    fun mapSegment(x: GameLifecycleViewModel): GameLifecycleDto = x.mapSegment()

    fun mapNote(x: PlayerMessageViewModel): PlayerMessageDto = x.mapNote()
}

/**
 * The object-qualified form in which the table scene service calls the controls mapper.
 */
object EventMapper {
    /**
     * Table controls go through ControlsState.toDto; this member shares the name but takes a
     * parameter, so the call does not recurse.
     */
    fun toDto(x: ControlsState): TableControlsViewModelDto = x.toDto()
}

/**
 * The object-qualified form in which the table scene service calls the expectant mapper.
 */
object ItemMapper {
    /**
     * Maps an expectant combination to the DTO of the combination choice expectant.
     */
    fun toDtoItem(x: ExpectantCombination): CombinationChoiceExpectantDto = x.toDtoItem()
}
