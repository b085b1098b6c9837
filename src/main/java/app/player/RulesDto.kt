package app.player

import kotlinx.serialization.Serializable

/**
 * Wire form of the game rules. Every field is optional: an absent one means the default that
 * `toGameRules` applies, and `toSettings` leaves default values out.
 */
@Serializable
data class RulesDto(
    val needToPutHigherTrump: Boolean? = null,
    val playerWhoChooseSuitGoFirst: Boolean? = null,
    val winnerShuffleCards: Boolean? = null,
    val playWithoutLiabilities: Boolean? = null,
    val trumpCardGoToPlayerWhoShuffleCards: Boolean? = null,
    val dealerInitialCardsCount: Int? = null,
    val dealerFinalCardsCount: Int? = null,
    val dealerCounterClockwise: Boolean? = null,
    val contractTypes: List<String>? = null,
    val bidTypes: List<String>? = null,
    val combinationsWithFirstCard: List<String>? = null,
    val protectBella: Boolean? = null,
    val oneTryToProtectBella: Boolean? = null,
    val enableFourSevensCombination: Boolean? = null,
    val enableTrumpSevenCombination: Boolean? = null,
    val enableTrumpSevenCombinationAfterDistribution: Boolean? = null,
    val checkTrumpCombination: Boolean? = null,
    val checkOnlyTrumpDebertz: Boolean? = null,
    val distributePoints: Boolean? = null,
    val pointsDistributeMode: String? = null,
    val enableFineAfterThirdByte: Boolean? = null,
    val fineAfterThirdFailedContract: Int? = null,
    val enableFineIfNoBribes: Boolean? = null,
    val fineIfNoBribes: Int? = null,
)
