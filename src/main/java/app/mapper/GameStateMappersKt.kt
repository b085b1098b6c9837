/*
 * Maps jass tables between their transfer and model forms, including a client-side variant built
 * from GameTableDto. Writing omits empty lists as null and reading restores them as empty lists,
 * so the two directions agree on empty collections.
 */
package app.mapper

import app.card.idValueOf
import app.card.toIdValue
import app.client.jass.ClientJassTable
import app.client.jass.JassTable
import table.CardOnTable
import cards.dto.BribeDto
import table2.GameTableDto
import table2.JassTableDto
import games.jass.table.CardOnTableDto
import app.game.history.GameHistory
import app.cards.Bribe
import app.cards.CardDeck
import app.mapping.ModelMapper
import game.user.Spectator
import jass.player.dto.SpectatorDto
import time.Timestamp

fun GameTableDto.toClientGameModel() = ClientJassTable(
    id = id,
    gameId = gameId ?: id,
    version = version,
    config = config.toDomainSettings(),
    creationDate = Timestamp.fromEpochMilliseconds(creationDateMillis),
    players = players.map(ModelMapper::toBlockModel),
    sceneInfo = sceneInfo.toHandDto(),
    cardsOnTable = cardsOnTable?.map(CardOnTableDto::toCardOnTable).orEmpty(),
    bribes = bribes?.map(BribeDto::toBribe).orEmpty(),
    cardDeck = cardDeck?.toClientCardDeck(),
    gameInfo = gameInfo.toClientGameInfo(),
)

/**
 * Dates are written with toString and read back with Timestamp.parse, so the two formats must stay
 * compatible.
 */
fun JassTable.toGameDto() = JassTableDto(
    id = tableId,
    version = version,
    createdAt = createdAt.toString(),
    config = config.toDtoSettings(),
    players = players.map(ModelMapper::toFormDto),
    sceneInfo = sceneInfo.toRoundModel(),

    spectators = spectators.takeIf(List<*>::isNotEmpty)?.map(Spectator::toActionDto),
    cardsOnTable = cardsOnTable.takeIf(List<*>::isNotEmpty)?.map(CardOnTable::toCardOnTableDto),
    bribes = bribes.takeIf(List<*>::isNotEmpty)?.map(Bribe::toBribeDto),
    cardDeck = cardDeck?.toCardDeckDto(),
    requestedCardDecks = requestedCardDecks.takeIf(List<*>::isNotEmpty)?.map { deck ->
        deck.cards().map { it.toIdValue() }
    },
    gameInfo = gameInfo.toGameInfoDto(),
    gameHistory = gameHistory.toGameHistoryDto()
)

/**
 * Reverse of toGameDto; nested parts go through their own mappers.
 */
fun JassTableDto.toGameModel() = JassTable(
    id = id,
    version = version,
    createdAt = Timestamp.parse(createdAt),
    config = config.toDomainSettings(),
    players = players.map(ModelMapper::toInlineBlockModel),
    sceneInfo = sceneInfo.toRoundDto(),

    spectators = spectators?.map(SpectatorDto::toActionModel).orEmpty(),
    cardsOnTable = cardsOnTable?.map(CardOnTableDto::toCardOnTable).orEmpty(),
    bribes = bribes?.map(BribeDto::toBribe).orEmpty(),
    cardDeck = cardDeck?.toCardDeck(),
    requestedCardDecks = requestedCardDecks?.map { cards ->
        CardDeck.from52(cards.map(::idValueOf))
    }.orEmpty(),
    gameInfo = gameInfo.toGameInfo(),
    gameHistory = gameHistory?.toDomainGameHistory() ?: GameHistory.create(id),
)
