/*
 * Turns client scene DTOs into protocol ClientScene values, choosing a converter by runtime type.
 * Waiting, choose-partner and calc-points scenes reuse the converters in SceneDataMapper, while
 * the two card-holding client scenes are built here. Card numbers are narrowed with toInt and then
 * passed to toIdValue.
 */
package app.dto

import app.dto.game.EarnPointsClientSceneDataDto
import app.dto.game.SceneBaseDto
import app.dto.game.TradeClientSceneDataDto
import app.dto.game.WaitingAct
import app.dto.game.ChoosePartnerSceneDataDto
import app.dto.game.CalcPointsSceneData
import errors.BotException
import app.card.toIdValue
import app.mapper.toDomainMeld
import app.mapper.toSeedInfo
import game.protocol.ClientScene
import game.protocol.EarnPointsClientScene
import game.protocol.TradeClientScene

@Suppress("RedundantNullableReturnType")
@Throws(BotException::class)
fun toClientSceneModel(
    x: SceneBaseDto
): ClientScene {
    // Any SceneBaseDto subtype not listed here makes the call throw BotException instead of
    // returning a scene.
    return when(x) {
        is WaitingAct -> toNullSceneModel(x)

        is ChoosePartnerSceneDataDto ->
            toEmptySceneModel(x)

        is TradeClientSceneDataDto -> toCustomSceneModel(x)

        is EarnPointsClientSceneDataDto ->
            toStandardSceneModel(
                x,
            )

        is CalcPointsSceneData -> toSceneModel(x)

        else -> throw BotException("Can't map this scene $x in ClientSceneDataDto.mapFromDto")
    }
}

@Suppress("RedundantNullableReturnType")
fun toStandardSceneModel(
    x: EarnPointsClientSceneDataDto
): EarnPointsClientScene {
    return EarnPointsClientScene(
        playerCards = x.playerCards.map { toIdValue(it.toInt()) },
        otherPlayersCardsCount = x.otherPlayersCardsCount,
        combinations = x.combinations?.map { toDomainMeld(it) },
        frezaCard = x.frezaCard?.toInt()?.let { toIdValue(it) },
        whoPutCardFirstPlayerId = x.whoPutCardFirstPlayerId,
    )
}

@Suppress("RedundantNullableReturnType")
fun toCustomSceneModel(
    x: TradeClientSceneDataDto
): TradeClientScene {
    return TradeClientScene(
        playerCards = x.playerCards.map { toIdValue(it.toInt()) },
        otherPlayersCardsCount = x.otherPlayersCardsCount,
        trumpCard = x.trumpCard.let { toIdValue(it) },
        otherCardsCount = x.otherCardsCount,
        randomData = x.randomData
            ?.let {
                it.toSeedInfo()
            },
        whoShuffleCardsPlayerId = x.whoShuffleCardsPlayerId,
    )
}
