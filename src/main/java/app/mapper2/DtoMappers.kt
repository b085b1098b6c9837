package app.mapper2

import app.cards.CardDeck
import app.cards.ClientCardDeck
import app.client.jass.ClientGameInfo
import app.client.jass.ClientJassTable
import app.client.jass.GameInfo
import app.client.jass.JassTable
import app.game.history.GameHistory
import app.hand.PlayerHand
import game.player.PlayerConnection
import game.scene.ClientSceneInfo
import game.scene.SceneInfo
import game.scene.mapping.createCardsWithStubs
import game.scene.mapping.createStubCards
import game.scene.mapping.mapFormSceneData
import game.scene.mapping.toFormSceneData
import game.user.ClientJassPlayer
import game.user.JassPlayer
import G9.PlayersCardsSource
import time.Timestamp

/**
 * previousRound is always left null, and the round total is the current round's number.
 */
internal fun ClientGameInfo.toStateMessage(createdAt: Timestamp) = GameInfo(
    gameNumber = gameNumber,
    round = round,
    roundNumberTotal = round.roundNumber,
    previousRound = null,
    createdAt = createdAt
)

/**
 * Players are mapped with null connections. Their list index is used to build stub cards, the
 * spectator and requested-deck lists start empty and the history starts anew.
 */
internal fun ClientJassTable.toGameData(payload: PlayersCardsSource) = JassTable(
    id = id,
    version = version,
    createdAt = creationDate,
    config = config,
    players = players.mapIndexed { index, p ->
        p.toCardData(index, null)
    },
    spectators = emptyList(),
    sceneInfo = sceneInfo.toBribeData(payload),
    cardsOnTable = cardsOnTable,
    bribes = bribes,
    cardDeck = cardDeck?.toScoreData(),
    requestedCardDecks = emptyList(),
    gameInfo = gameInfo.toStateMessage(creationDate),
    gameHistory = GameHistory.create(gameId, creationDate),
)

/**
 * Real deck cards are replaced by amountOfCards stub cards, while trump and freza are kept.
 */
fun ClientCardDeck.toScoreData() = CardDeck(
    cards = createStubCards(amountOfCards),
    trumpCard = trumpCard,
    frezaCard = frezaCard
)

fun ClientJassPlayer.toCardData(index: Int, connection: PlayerConnection?) = JassPlayer(
    userInfo = userInfo,
    state = state.toConnection(connection),
    cards = cards ?: createCardsWithStubs(amountOfCards ?: 0, index),
    options = options,
    hand = PlayerHand(),
    points = points
)

/**
 * previousSceneId is always null. Scene and act data are converted only when present.
 */
fun ClientSceneInfo.toBribeData(payload: PlayersCardsSource) = SceneInfo(
    sceneId = sceneId,
    previousSceneId = null,
    actId = actId,
    sceneData = sceneData?.mapFormSceneData(payload),
    actData = actData?.toFormSceneData(payload),
)
