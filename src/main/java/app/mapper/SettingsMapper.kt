/*
 * Converts game configuration between the domain GameConfig and GameOptions and the settings DTOs,
 * and builds the lighter GameConfigLite summary with its DTO. Bot level and rules preset travel as
 * string keys through two tables, and readers fall back to DEFAULT and custom when a lookup yields
 * null. Booleans go out as null when false and come back as false when null. Rules, dealer
 * strategy and league are delegated to toSettings, toGameRules, ShuffleMappers, toRankName and
 * toRank.
 */
package app.mapper

import app.dto.settings.ConfigDto
import app.dto.settings.ConfigLiteDto
import app.dto.settings.OptionsDto
import app.game.BotLevel
import app.game.GameConfig
import app.game.GameConfigLite
import app.game.GameOptions
import app.game2.RulesSetType
import app.util.enumKey
import app.util.getOrNull

typealias DomainBotLevel = BotLevel
typealias DomainRulesPreset = RulesSetType

typealias DtoConfig = ConfigDto

/**
 * Any key not listed here, such as "hard", reads as DEFAULT through botLevelOf.
 */
val botLevelsByKey = mapOf(
    "default" to DomainBotLevel.DEFAULT,
    "revenge" to DomainBotLevel.REVENGE,
    "league" to DomainBotLevel.LEAGUE,
    "quick" to DomainBotLevel.QUICK
)

/**
 * An unlisted key such as "debertz" reads as custom through gameTypeOf.
 */
val gameTypesByKey = mapOf(
    "belot" to DomainRulesPreset.belot,
    "klabor" to DomainRulesPreset.klabor,
    "debertzCommon" to DomainRulesPreset.debertzCommon,
    "debertzKharkiv" to DomainRulesPreset.debertzKharkiv,
    "debertzSaltivka" to DomainRulesPreset.debertzSaltivka,
    "custom" to DomainRulesPreset.custom
)

fun botLevelOf(value: String): DomainBotLevel = value.getOrNull(botLevelsByKey) ?: DomainBotLevel.DEFAULT

fun gameTypeOf(value: String): DomainRulesPreset =
    value.getOrNull(gameTypesByKey) ?: DomainRulesPreset.custom

fun DomainBotLevel.toKey(): String = enumKey(botLevelsByKey)
fun DomainRulesPreset.toKey(): String = enumKey(gameTypesByKey)

/**
 * isPrivate goes out only when true, with false becoming null. dealerStrategy and league stay null
 * when the domain has none.
 */
fun toDtoSettings(config: GameConfig): DtoConfig {
    return ConfigDto(
        rules = toSettings(config.rules),
        rulesSetType = config.rulesSetType.toKey(),
        options = toDtoRules(config.options),
        playersMode = config.playersMode,
        pointsMode = config.pointsMode,
        timeoutTime = config.timeoutTimeMillis,
        isPrivate = config.isPrivate.takeIf { it },
        dealerStrategy = config.dealerStrategy?.let { ShuffleMappers.algorithmName(it) },
        league = config.league?.let(::toRankName),
        mode = config.mode.toKey(),
    )
}

/**
 * A null isPrivate reads as false, and a null or unknown mode reads as DEFAULT: mode "quick" gives
 * QUICK, while null gives DEFAULT. An unknown rulesSetType reads as custom.
 */
fun toDomainSettings(dto: DtoConfig): GameConfig {
    return GameConfig(
        rules = toGameRules(dto.rules),
        rulesSetType = gameTypeOf(dto.rulesSetType),
        options = toDomainRules(dto.options),
        playersMode = dto.playersMode,
        pointsMode = dto.pointsMode,
        timeoutTimeMillis = dto.timeoutTime,
        isPrivate = dto.isPrivate ?: false,
        dealerStrategy = dto.dealerStrategy?.let { ShuffleMappers.parseAlgorithm(it) },
        league = dto.league?.let(::toRank),
        mode = dto.mode?.let(::botLevelOf) ?: DomainBotLevel.DEFAULT,
    )
}

/**
 * Null flags read as false. timeForCountdown and timeForBot go into the Millis fields unchanged,
 * with no unit conversion.
 */
fun toDomainRules(dto: OptionsDto): GameOptions {
    return GameOptions(
        isEnableChat = dto.isEnableChat ?: false,
        isBotsEnabled = dto.isBotsEnabled ?: false,
        botIntelligenceLevel = dto.botIntelligenceLevel,
        timeForCountdownMillis = dto.timeForCountdown,
        timeForBotMillis = dto.timeForBot,
        isEnableChoosePartnerScreen = dto.isEnableChoosePartnerScreen ?: false,
    )
}

fun toDtoRules(options: GameOptions): OptionsDto {
    return OptionsDto(
        isEnableChat = options.isEnableChat.takeIf { it },
        isBotsEnabled = options.isBotsEnabled.takeIf { it },
        botIntelligenceLevel = options.botIntelligenceLevel,
        timeForCountdown = options.timeForCountdownMillis,
        timeForBot = options.timeForBotMillis,
        isEnableChoosePartnerScreen = options.isEnableChoosePartnerScreen.takeIf { it },
    )
}

/**
 * Rules are kept only when the preset's isTrickyRules is true and are otherwise left null. The
 * chat and bot flags are lifted from the options.
 */
fun toGameState(config: GameConfig) =
    GameConfigLite(
        mode = config.mode,
        rules = config.rulesSetType
            .takeIf { it.isTrickyRules }
            ?.let { config.rules },
        players = config.playersMode,
        points = config.pointsMode,
        timeoutTimeMillis = config.timeoutTimeMillis,
        rulesPreset = config.rulesSetType,
        isPrivate = config.isPrivate,
        isChatEnabled = config.options.isEnableChat,
        isBotsEnabled = config.options.isBotsEnabled,
    )

/**
 * Same conventions as toDtoSettings: keys for mode and preset, true-or-null flags, and rules
 * converted only when present.
 */
fun toDtoState(config: GameConfigLite): ConfigLiteDto =
    ConfigLiteDto(
        mode = config.mode.toKey(),
        players = config.players,
        points = config.points,
        timeoutTimeMillis = config.timeoutTimeMillis,
        rulesPreset = config.rulesPreset.toKey(),
        isPrivate = config.isPrivate.takeIf { it },
        isChatEnabled = config.isChatEnabled.takeIf { it },
        isBotsEnabled = config.isBotsEnabled.takeIf { it },
        rules = config.rules?.let(::toSettings),
    )
