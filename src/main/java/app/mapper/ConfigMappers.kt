/*
 * Builds dealer, bot and engine logic settings from their serializable DTOs, replacing most
 * missing optional values with fixed defaults so the settings objects get concrete values.
 */
package app.mapper

import app.config.DealerConfig
import app.config.EngineBotConfig
import app.config.EngineLogicConfig
import data.models.serializable.DealerConfigDto
import data.models.serializable.EngineBotConfigDto
import data.models.serializable.EngineLogicConfigDto

/**
 * The strategy name goes through toAlgorithm, which falls back to STANDARD when its lookup yields
 * null; missing isBotsAreHappy becomes false, and a null card list stays null.
 */
fun DealerConfigDto.toSeedSettings(): DealerConfig = DealerConfig(
  dealerStrategy = dealerStrategy.toAlgorithm(),
  isBotsAreHappy = isBotsAreHappy ?: false,
  cards = cards?.toTypedArray()
)

/**
 * botExitsWhenNGameNumberIsFinished is passed through with no default. Every other missing flag becomes false.
 */
fun EngineBotConfigDto.toRoomSettings() = EngineBotConfig(
  botExitsWhenNGameNumberIsFinished = botExitsWhenNGameNumberIsFinished,
  autoStepLastCard = autoStepLastCard ?: false,
  simulateBotThinkingDelay = simulateBotThinkingDelay ?: false,
  isDelayForBot = isDelayForBot ?: false
)

/**
 * Missing flags default to false, the step timeout factor to 0.5 and the room-opening minimum to 1
 * player.
 */
fun EngineLogicConfigDto.toGameSettings() = EngineLogicConfig(
  supportBackwardActions = this.supportBackwardActions ?: false,
  validateTestMode = this.validateTestMode ?: false,
  verboseGameHistory = this.verboseGameHistory ?: false,
  gameHistoryAnalytics = this.gameHistoryAnalytics ?: false,
  validateFromClientActionTags = this.validateFromClientActionTags ?: false,
  validateIfMainThread = this.validateIfMainThread ?: false,
  playerTimeoutFactorToFinishStep = this.playerTimeoutFactorToFinishStep ?: 0.5,
  openRoomIfFinished = this.openRoomIfFinished ?: false,
  minPlayersToOpenRoom = this.minPlayersToOpenRoom ?: 1
)
