package app.mapper

import app.mapping.toBlockModel
import app.mapping.toFormDto
import app.mapping.toInlineBlockModel
import app.card.fromIdValue
import app.card.toIdValue
import app.client.jass.ClientJassTable
import app.client.jass.JassTable
import table.CardOnTable
import cards.dto.BribeDto
import table2.ClientJassTableDto
import table2.JassTableDto
import games.jass.table.CardOnTableDto
import app.game.history.GameHistory
import app.cards.Bribe
import app.cards.CardDeck
import game.user.Spectator
import jass.player.dto.SpectatorDto
import time.Timestamp

/**
 * A missing gameId falls back to the table id, and absent card and bribe lists become empty.
 */
fun ClientJassTableDto.toClientGameModel() = ClientJassTable(
    id = id,
    gameId = gameId ?: id,
    version = version,
    config = toDomainSettings(config),
    creationDate = Timestamp.fromEpochMilliseconds(creationDateMillis),
    players = players.map { it.toBlockModel() },
    sceneInfo = sceneInfo.toHandDto(),
    cardsOnTable = cardsOnTable?.map(CardOnTableDto::toPlayerModel).orEmpty(),
    bribes = bribes?.map(BribeDto::toPlayerListModel).orEmpty(),
    cardDeck = cardDeck?.toSlotModel(),
    gameInfo = gameInfo.toPlaceDto(),
)

/**
 * Empty lists are written as null, and toGameModel reads null back as empty, so the round trip
 * holds. Each requested deck is stored as a list of card id values.
 */
fun JassTable.toGameDto() = JassTableDto(
    id = tableId,
    version = version,
    createdAt = createdAt.toString(),
    config = toDtoSettings(config),
    players = players.map { it.toFormDto() },
    sceneInfo = sceneInfo.toRoundModel(),

    spectators = spectators.takeIf(List<*>::isNotEmpty)?.map(Spectator::toActionDto),
    cardsOnTable = cardsOnTable.takeIf(List<*>::isNotEmpty)?.map(CardOnTable::toPlayerDto),
    bribes = bribes.takeIf(List<*>::isNotEmpty)?.map(Bribe::toPlayerListDto),
    cardDeck = cardDeck?.toBoardDto(),
    requestedCardDecks = requestedCardDecks.takeIf(List<*>::isNotEmpty)?.map { deck ->
        deck.cards.map { it.fromIdValue() }
    },
    gameInfo = gameInfo.toPlaceDtoFromModel(),
    gameHistory = gameHistory.toWireEntry()
)

/**
 * Without stored history, a new history is created for this table id.
 */
fun JassTableDto.toGameModel() = JassTable(
    id = id,
    version = version,
    createdAt = Timestamp.parse(createdAt),
    config = toDomainSettings(config),
    players = players.map { it.toInlineBlockModel() },
    sceneInfo = sceneInfo.toRoundDto(),

    spectators = spectators?.map(SpectatorDto::toActionModel).orEmpty(),
    cardsOnTable = cardsOnTable?.map(CardOnTableDto::toPlayerModel).orEmpty(),
    bribes = bribes?.map(BribeDto::toPlayerListModel).orEmpty(),
    cardDeck = cardDeck?.toBoardModel(),
    requestedCardDecks = requestedCardDecks?.map { cards ->
        CardDeck.fromCards(cards.map { it.toIdValue() })
    }.orEmpty(),
    gameInfo = gameInfo.toPlaceModel(),
    gameHistory = gameHistory?.toDomainEntry() ?: GameHistory.create(id),
)
