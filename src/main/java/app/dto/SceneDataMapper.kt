/*
 * Converts scenes both ways between scene DTOs and protocol Scene types. toSceneDto and
 * toAnySceneDto dispatch by runtime type over the same five scene kinds and throw BotException for
 * anything else. Cards become identifiers through toIdValue on the way in and go back through
 * fromIdValue on the way out. Melds, seed data, point records and achievements are delegated to
 * their own mapper functions. Waiting scenes map one singleton object to the other.
 */
package app.dto

import app.card.fromIdValue
import app.card.toIdValue
import app.dto.game.CalcPointsSceneData
import app.dto.game.ChoosePartnerSceneDataDto
import app.dto.game.EarnPointsSceneDataDto
import app.dto.game.TradeBaseDto
import app.dto.game.TradeSceneDataDto
import app.dto.game.WaitingAct
import errors.BotException
import app.mapper.toDomainMeld
import app.mapper.toDtoMeld
import app.mapper.toSeedDto
import app.mapper.toSeedInfo
import app.mapping.toAchievementDto
import app.mapping.toAchievementModel
import app.mapping.toDomainDocument
import app.mapping.toRecordDocument
import game.protocol.CalcPointsScene
import game.protocol.ChoosePartnerSceneData
import game.protocol.EarnPointsMapClientScene
import game.protocol.Scene
import game.protocol.TradeMapClientScene
import game.protocol.WaitingClientScene

@Suppress("RedundantNullableReturnType")
fun toSceneModel(
    x: CalcPointsSceneData
): CalcPointsScene {
    return CalcPointsScene(
        playerTurnIds = x.playerTurnIds,
        earnedBiggestPointPlayerId = x.earnedBiggestPointPlayerId,
        roundWinners = x.roundWinners,
        gameWinners = x.gameWinners,
        roundMaxPoint = x.roundMaxPoint,
        points = x.points.map {
           toDomainDocument(it)
        },
        achievements = x.achievements
            ?.mapValues {
                toAchievementModel(
                    x = it.value,
                )
            },
    )
}

@Suppress("RedundantNullableReturnType")
fun toEmptySceneModel(x: ChoosePartnerSceneDataDto): ChoosePartnerSceneData {
    // A choose-partner scene carries only the turn order, so that is the only field copied.
    return ChoosePartnerSceneData(
        playerTurnIds = x.playerTurnIds,
    )
}

@Suppress("RedundantNullableReturnType")
fun toLayeredSceneModel(
    x: EarnPointsSceneDataDto
): EarnPointsMapClientScene {
    return EarnPointsMapClientScene(
        playersCards = x.playersCards
            .mapValues { it.value.map { toIdValue(it.toInt()) } }
        ,
        combinations = x.combinations
            ?.mapValues {
                it.value.map { toDomainMeld(it) }
            },
        frezaCard = x.frezaCard
            ?.toInt()
            ?.let { toIdValue(it) },
        whoPutCardFirstPlayerId = x.whoPutCardFirstPlayerId,
    )
}

@Suppress("RedundantNullableReturnType")
fun toSceneDto(
    x: TradeBaseDto
): Scene {
    // The incoming DTO's runtime type decides the protocol scene kind. Any TradeBaseDto subtype
    // not in these five branches throws BotException.
    return when (x) {
        is WaitingAct -> toNullSceneModel(x)

        is ChoosePartnerSceneDataDto -> toEmptySceneModel(x)

        is TradeSceneDataDto -> toOverlaySceneModel(x)

        is EarnPointsSceneDataDto -> toLayeredSceneModel(x)

        is CalcPointsSceneData -> toSceneModel(x)

        else -> throw BotException("Can't map this scene in SceneData.mapFromDto $x")
    }
}

@Suppress("RedundantNullableReturnType")
fun toOverlaySceneModel(
    x: TradeSceneDataDto
): TradeMapClientScene {
    return TradeMapClientScene(
        playersCards = x.playersCards
            .mapValues { it.value.map { toIdValue(it.toInt()) } },
        randomData = x.randomData
            ?.let {
                toSeedInfo(
                    x = it,
                )
            },
        trumpCard = x.trumpCard.let { toIdValue(it) },
        otherCards = x.otherCards.map { toIdValue(it.toInt()) },
        whoShuffleCardsPlayerId = x.whoShuffleCardsPlayerId,
    )
}

@Suppress("RedundantNullableReturnType")
fun toNullSceneModel(x: WaitingAct): WaitingClientScene {
    // The argument is ignored; every waiting DTO maps to the same WaitingClientScene object.
    return WaitingClientScene
}

@Suppress("RedundantNullableReturnType")
fun toSceneDtoFromModel(
    x: CalcPointsScene
): CalcPointsSceneData {
    return CalcPointsSceneData(
        playerTurnIds = x.playerTurnIds,
        earnedBiggestPointPlayerId = x.earnedBiggestPointPlayerId,
        roundWinners = x.roundWinners,
        gameWinners = x.gameWinners?.ifEmpty { null },
        roundMaxPoint = x.roundMaxPoint,
        points = x.points.map {
            toRecordDocument(it)
        },
        achievements = x.achievements
            ?.mapValues {
                toAchievementDto(
                    x = it.value,
                )
            },
    )
}

@Suppress("RedundantNullableReturnType")
fun toEmptySceneDto(x: ChoosePartnerSceneData): ChoosePartnerSceneDataDto {
    return ChoosePartnerSceneDataDto(
        playerTurnIds = x.playerTurnIds,
    )
}

@Suppress("RedundantNullableReturnType")
fun toLayeredSceneDto(
    x: EarnPointsMapClientScene
): EarnPointsSceneDataDto {
    return EarnPointsSceneDataDto(
        playersCards = x.playersCards
            .mapValues { it.value.map { fromIdValue(it) } },
        combinations = x.combinations
            ?.mapValues {
                it.value.map { toDtoMeld(it) }
            },
        frezaCard = x.frezaCard?.let { fromIdValue(it) },
        whoPutCardFirstPlayerId = x.whoPutCardFirstPlayerId,
    )
}

@Suppress("RedundantNullableReturnType")
fun toAnySceneDto(
    x: Scene
): TradeBaseDto {
    // This is the reverse dispatch of toSceneDto over the same five kinds; any other Scene throws
    // BotException.
    return when(x) {
        is WaitingClientScene -> toNullSceneDto(x)

        is ChoosePartnerSceneData -> toEmptySceneDto(x)

        is TradeMapClientScene -> toOverlaySceneDto(x)

        is EarnPointsMapClientScene -> toLayeredSceneDto(x)

        is CalcPointsScene -> toSceneDtoFromModel(x)

        else -> throw BotException("Can't map this scene in SceneData.mapToDto $x")
    }
}

@Suppress("RedundantNullableReturnType")
fun toOverlaySceneDto(
    x: TradeMapClientScene
): TradeSceneDataDto {
    // All cards, including the trump card and the remaining deck, go back through fromIdValue.
    // Random data is converted with toSeedDto only when present.
    return TradeSceneDataDto(
        playersCards = x.playersCards
            .mapValues { it.value.map { fromIdValue(it) } },
        trumpCard = x.trumpCard.let { fromIdValue(it) },
        otherCards = x.otherCards.map { fromIdValue(it) },
        whoShuffleCardsPlayerId = x.whoShuffleCardsPlayerId,
        randomData = x.randomData?.let {
            toSeedDto(x = it)
        },
    )
}

@Suppress("RedundantNullableReturnType")
fun toNullSceneDto(x: WaitingClientScene): WaitingAct {
    // The argument is ignored and the single WaitingAct object is returned every time.
    return WaitingAct
}
