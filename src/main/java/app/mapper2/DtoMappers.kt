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
import game.scene.mapping.SceneDataConverter
import game.scene.mapping.SceneDataMapper
import game.user.ClientJassPlayer
import game.user.JassPlayer
import G9.PlayersCardsSource
import time.Timestamp

/**
 * gameHistory is always left null, and startTime comes from the round's creation date.
 */
internal fun ClientGameInfo.toStateMessage(createdAt: Timestamp) = GameInfo(
    trickNumber = gameNumber,
    roundNumber = round,
    startTime = round.creationDate,
    gameHistory = null,
    createdAt = createdAt
)

/**
 * Players are mapped with null connections. Their list index is used to build stub cards, and the
 * waiting and hand lists start empty.
 */
internal fun ClientJassTable.toGameData(payload: PlayersCardsSource) = JassTable(
    tableId = tableId,
    version = version,
    creationDate = creationDate,
    config = gameConfig,
    players = players.mapIndexed { index, p ->
        p.toCardData(index, null)
    },
    playersWaitingForDealing = emptyList(),
    sceneData = sceneInfo.toBribeData(payload),
    cardsOnTable = cardsOnTable,
    bribes = bribes,
    score = cardDeck?.toScoreData(),
    playerHandData = emptyList(),
    gameState = gameInfo.toStateMessage(creationDate),
    gameErrors = GameHistory.from(history),
)

/**
 * Real deck cards are replaced by amountOfCards stub cards, while trump and freza are kept.
 */
fun ClientCardDeck.toScoreData() = CardDeck(
    cardsInDeck = SceneDataConverter.createStubCards(amountOfCards),
    trumpCard = trumpCard,
    frezaCard = frezaCard
)

fun ClientJassPlayer.toCardData(index: Int, connection: PlayerConnection?) = JassPlayer(
    userInfo = userInfo,
    roundInfo = state.toConnection(connection),
    cards = cards ?: SceneDataConverter.createCardsWithStubs(amountOfCards ?: 0, index),
    teammates = options,
    hand = PlayerHand(),
    points = points
)

/**
 * sceneNumber is always null. Scene and act data are converted only when present.
 */
fun ClientSceneInfo.toBribeData(payload: PlayersCardsSource) = SceneInfo(
    sceneId = sceneId,
    sceneNumber = null,
    actId = actId,
    sceneData = sceneData?.let { SceneDataConverter.mapFormSceneData(it, payload) },
    actData = actData?.let { SceneDataMapper.toFormSceneData(it, payload) },
)
