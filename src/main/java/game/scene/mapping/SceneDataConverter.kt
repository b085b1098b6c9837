/*
 * Converts scenes between a form that holds every player's data and the form a single client sees.
 * mapToClientData narrows a scene for the acting user: it keeps that user's own cards and
 * combinations, reduces other hands to card counts and reorders player lists by the payload's
 * order. mapFormSceneData goes the other way and refills other players' hands with stub cards of
 * the reported size, so the scene again holds a full map of hands.
 */
package game.scene.mapping

import app.card.rank.Card
import app.card.rank.CardOrderComparator
import game.action.ActionPayload.UserActionPayload
import G9.PlayersCardsSource
import errors.BotException
import game.player.PlayerOrderComparator
import game.player.StringOrderComparator
import game.protocol.CalcPointsClientScene
import game.protocol.CalcPointsScene
import game.protocol.ChoosePartnerSceneData
import game.protocol.ClientScene
import game.protocol.EarnPointsClientScene
import game.protocol.EarnPointsMapClientScene
import game.protocol.PlayersCardsHolder
import game.protocol.PlayersMapHolder
import game.protocol.Scene
import game.protocol.TradeClientScene
import game.protocol.TradeMapClientScene

/**
 * Indices run from 0 until count, with 0 as the second argument; e.g. count 3 gives stubs 0, 1 and
 * 2, and count 0 gives an empty list.
 */
fun createStubCards(count: Int): List<Card> =
    (0 until count).map { index -> Card.createStubCard(index, 0) }

fun createCardsWithStubs(
    count: Int,
    playerIndex: Int,
    previousStubCardWithMaxIndex: Card? = null,
    includeCards: List<Card> = emptyList(),
    reverse: Boolean = false
): List<Card> {
    // A count of 0 returns nothing, even when includeCards is not empty.
    if (count == 0) return emptyList()

    val newCards = includeCards.toMutableList()
    // Stubs only fill the gap after the given cards, e.g. count 9 with 2 included cards adds 7
    // stubs with indices 0 to 6. If includeCards is not smaller than count, repeat runs zero times
    // and the included cards come back unchanged.
    val subtract = count - includeCards.size
    repeat(subtract) { index ->
        val stub = Card.createStubCard(
            index,
            playerIndex,
            previousStubCardWithMaxIndex,
            reverse
        )
        newCards.add(stub)
    }
    return newCards
}

fun Scene.mapToClientData(payload: UserActionPayload): ClientScene {
    // Only the four listed scene kinds can be mapped for a client; any other kind throws a
    // BotException.
    return when (this) {
        is ChoosePartnerSceneData -> applyPayloadToPlayerScene(payload)
        is TradeMapClientScene -> mapToClientRound(payload)
        is EarnPointsMapClientScene -> mapToClientStage(payload)
        is CalcPointsScene -> applyPayloadToTable(payload)
        else -> throw BotException(
            "Can't map this scene data in SceneData.mapToClientData, $this"
        )
    }
}

@Throws(BotException::class)
fun ClientScene.mapFormSceneData(payload: PlayersCardsSource): Scene {
    // ChoosePartnerSceneData and CalcPointsScene are returned unchanged, while the other client
    // scenes are rebuilt using the payload.
    return when (this) {
        is ChoosePartnerSceneData -> this
        is TradeClientScene -> mapFormStageData(payload)
        is EarnPointsClientScene -> mapFormCardsState(payload)
        is CalcPointsClientScene -> mapFormCardsTable(payload)
        is CalcPointsScene -> this
        else -> throw BotException(
            "Can't map this scene data in SceneData.mapFormClientData, $this"
        )
    }
}

private fun CalcPointsClientScene.mapFormCardsTable(playerCardsSource: PlayersCardsSource): CalcPointsScene {
    return CalcPointsScene(
        playerTurnIds = playerTurnIds,
        roundMaxPoint = roundMaxPoint,
        roundWinners = roundWinners,
        gameWinners = gameWinners,
        earnedBiggestPointPlayerId = earnedBiggestPointPlayerId,
        points = points,
        achievements = achievements?.let {
            // Achievements are stored under the payload's player id, and null stays null.
            mapOf(playerCardsSource.playerId to it)
        }
    )
}

private fun TradeClientScene.mapFormStageData(playerCardsSource: PlayersCardsSource): TradeMapClientScene {
    // The remaining deck is rebuilt as otherCardsCount stub cards, because the client scene
    // carries only its size.
    return TradeMapClientScene(
        playersCards = playersCards(playerCardsSource),
        randomData = randomData,
        trumpCard = trumpCard,
        otherCards = createStubCards(otherCardsCount),
        whoShuffleCardsPlayerId = whoShuffleCardsPlayerId
    )
}

private fun EarnPointsClientScene.mapFormCardsState(playerCardsSource: PlayersCardsSource): EarnPointsMapClientScene {
    return EarnPointsMapClientScene(
        playersCards = playersCards(playerCardsSource),
        combinations = combinations?.let {
            // Combinations are keyed by the payload's player id, so the map holds only that
            // player's entry.
            mapOf(playerCardsSource.playerId to combinations)
        },
        frezaCard = frezaCard,
        whoPutCardFirstPlayerId = whoPutCardFirstPlayerId
    )
}

private fun PlayersCardsHolder.playersCards(playerCardsSource: PlayersCardsSource): Map<String, List<Card>> {
    // The local player keeps its real cards under its own id, and every other player gets stub
    // cards of the reported amount.
    val stubCardLocal = listOf(
        playerCardsSource.playerId to playerCards
    )
    // Other players are numbered from 1 in the entry order of otherPlayersCardsCount, so that
    // order has to match the indices used by playersCards() on the source.
    val stubCards = otherPlayersCardsCount.entries.mapIndexed { index, (playerId, amount) ->
        val currentPlayerIndex = index + 1
        // Finds the highest stub that player already holds so the new stubs can follow on from it.
        // A hand without stubs (none dealt yet) gives null, so the stubs start from the first.
        val cardWithMaxIndex = playerCardsSource
            .playersCards()
            .entries.asSequence().find { (playerIndex, _) ->
                playerIndex.index == currentPlayerIndex
            }?.value
            ?.filter { card -> card.isStub }
            ?.sortedWith(CardOrderComparator.ASCENDING)
            ?.lastOrNull()
        val cards = createCardsWithStubs(amount, currentPlayerIndex, cardWithMaxIndex)
        playerId to cards
    }
    // toMap keeps the last value for each key, so if otherPlayersCardsCount also listed the local
    // id, its stubs would replace the real cards.
    return (stubCardLocal + stubCards).toMap()
}

private fun CalcPointsScene.applyPayloadToTable(
    userActionPayload: UserActionPayload
): CalcPointsScene {
    // Turn ids, point rows and each row's player points are all sorted by the order the payload
    // gives.
    return CalcPointsScene(
        playerTurnIds = playerTurnIds.sortedWith(
            StringOrderComparator(userActionPayload.playersOrder())
        ),
        roundMaxPoint = roundMaxPoint,
        roundWinners = roundWinners,
        gameWinners = gameWinners,
        earnedBiggestPointPlayerId = earnedBiggestPointPlayerId,
        points = points
            .map { pointsCell ->
                pointsCell.copy(
                    playersPoints = pointsCell.playersPoints
                        .sortedWith(
                            PlayerOrderComparator(userActionPayload.playersOrder())
                        )
                )
            }
            .sortedWith(
                PlayerOrderComparator(userActionPayload.playersOrder())
            ),
        achievements = achievements
    )
}

private fun ChoosePartnerSceneData.applyPayloadToPlayerScene(
    userActionPayload: UserActionPayload,
): ChoosePartnerSceneData {
    return copy(
        playerTurnIds = playerTurnIds.sortedWith(
            StringOrderComparator(userActionPayload.playersOrder())
        )
    )
}

private fun TradeMapClientScene.mapToClientRound(
    userActionPayload: UserActionPayload
): TradeClientScene {
    // A user missing from playersCards gets an empty hand instead of an error, and only the size
    // of the remaining deck is sent.
    return TradeClientScene(
        playerCards = playersCards[userActionPayload.playerId].orEmpty(),
        otherPlayersCardsCount = filterOtherPlayerCardCounts(userActionPayload),
        trumpCard = trumpCard,
        otherCardsCount = otherCards.size,
        randomData = randomData,
        whoShuffleCardsPlayerId = whoShuffleCardsPlayerId
    )
}

private fun EarnPointsMapClientScene.mapToClientStage(
    userActionPayload: UserActionPayload
): EarnPointsClientScene {
    // Only the user's own combinations are sent; the entries of other players are dropped.
    return EarnPointsClientScene(
        playerCards = playersCards[userActionPayload.playerId].orEmpty(),
        otherPlayersCardsCount = filterOtherPlayerCardCounts(userActionPayload),
        combinations = combinations?.let { it[userActionPayload.playerId] },
        frezaCard = frezaCard,
        whoPutCardFirstPlayerId = whoPutCardFirstPlayerId
    )
}

private fun PlayersMapHolder.filterOtherPlayerCardCounts(
    userActionPayload: UserActionPayload
): Map<String, Int> {
    // Hides other hands by sending only their sizes, e.g. {A: 3 cards, B: 2 cards} for user A
    // gives {B: 2}.
    return playersCards
        .filterKeys { key ->
            key != userActionPayload.playerId
        }
        .mapValues { it.value.size }
}
