/*
 * Converts expectants between domain and DTO forms. The generic wrapper is mapped both ways, with
 * its action converted through ExpectantActionMappers. Each specific expectant type maps only
 * toward its DTO. Combination and winner lists go through RoundMapper.
 */
package app.mapping2

import game.action.ExpectantAction
import app.card.toStringList
import app.dto4.CombinationChoiceExpectantDto
import app.dto4.ExpectantWrapperDto
import app.dto4.PickUpBribeExpectantDto
import app.dto4.RestartGameExpectantDto
import app.dto4.TeamsDataExpectantDto
import app.dto4.TrumpExpectantDto
import app.dto4.WinnerCombinationsExpectantDto
import app.dto5.MechanicActionDto
import game.expectant.Expectant
import game.expectant.Expectant2
import game.expectant.ExpectantCombination
import game.expectant.PickUpBribeExpectant
import game.expectant.RestartGameState
import game.expectant.TeamData
import game.expectant.TradeExpectantState
import app.mapper.ExpectantActionMappers
import app.mapper.RoundMapper

/**
 * A missing isFinished reads as false. toDtoItemEntry writes false back as null, so the value
 * survives a round trip.
 */
fun ExpectantWrapperDto<MechanicActionDto>.toModelItem(): Expectant<ExpectantAction> =
    Expectant(
        id = this.id,
        action = ExpectantActionMappers.toExpectantAction(this.action),
        isFinished = this.isFinished ?: false
    )

/**
 * isAnnounced is copied as it is, unlike the wrapper's isFinished, which is sent as null when
 * false.
 */
fun ExpectantCombination.toDtoItem(): CombinationChoiceExpectantDto =
    CombinationChoiceExpectantDto(
        id = this.id,
        playerId = this.playerId,
        isAnnounced = this.isAnnounced,
        combinations = this.combinations.map { RoundMapper.toDtoMeld(it) }
    )

fun Expectant<ExpectantAction>.toDtoItemEntry(): ExpectantWrapperDto<MechanicActionDto> =
    ExpectantWrapperDto(
        id = this.id,
        action = ExpectantActionMappers.toExpectantActionDto(this.action),
        isFinished = this.isFinished.takeIf { it }
    )

/**
 * The DTO id comes from bribeId rather than from an id field.
 */
fun PickUpBribeExpectant.toDtoEntry(): PickUpBribeExpectantDto =
    PickUpBribeExpectantDto(
        id = this.bribeId,
        whoGotBribePlayerId = this.whoGotBribePlayerId,
        numberOfBribe = this.numberOfBribe,
    )

fun RestartGameState.toDtoPair(): RestartGameExpectantDto =
    RestartGameExpectantDto(
        id = this.id,
        reason = this.reason,
    )

/**
 * team1 and team2 are each flattened to string lists through toStringList.
 */
fun TeamData.toDtoGroup(): TeamsDataExpectantDto =
    TeamsDataExpectantDto(
        id = this.id,
        team1 = this.team1.toStringList(),
        team2 = this.team2.toStringList(),
    )

/**
 * Expectant2 maps to the trump DTO and carries only id and suit.
 */
fun Expectant2.toDtoLink(): TrumpExpectantDto =
    TrumpExpectantDto(
        id = this.id,
        suit = this.suit,
    )

/**
 * Each winner entry becomes a player-melds DTO through RoundMapper.toDtoPlayerMelds.
 */
fun TradeExpectantState.toDtoSet(): WinnerCombinationsExpectantDto =
    WinnerCombinationsExpectantDto(
        id = this.id,
        winnerCombinations = this.winnerCombinations.map { RoundMapper.toDtoPlayerMelds(it) },
    )
