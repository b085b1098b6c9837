/*
 * Converts game rules between the nullable RulesDto form and the Rules model, and holds the name
 * tables for contract types, bid types and capture policies. Reading fills each absent field with
 * a fixed default. Writing does the reverse, turning many default values into null so the stored
 * form stays sparse. Both directions share the same name tables.
 */
package app.mapper

import app.bidding.BidType
import app.game2.Rules
import app.model.CombinationType
import app.player.RulesDto
import app.player2.ContractType
import app.scoring.CapturePolicy
import app.util.enumKey
import app.util.getOrThrow

/**
 * Builds Rules positionally, so the argument order must match the Rules constructor; booleans
 * default to false, and the counts and fines default to the numbers shown.
 */
fun RulesDto.toGameRules(): Rules {
    // A null list means defaults, whereas an empty list stays empty, because only null triggers
    // the elvis fallback.
    val contractTypes = contractTypes?.map(String::nameToTrump)?.toTypedArray() ?: ContractType.defaults().toTypedArray()
    // Bid types have no default set: when absent, the rules carry an empty array.
    val bonuses = bidTypes?.map(String::nameToBonus)?.toTypedArray() ?: emptyArray<BidType>()
    val combinations = combinationsWithFirstCard?.map(RoundMapper::announcementOf)?.toTypedArray()
        ?: CombinationType.defaults().toTypedArray()

    // An explicit mode name wins; otherwise distributePoints decides. For example, a null mode
    // with distributePoints true gives ALL, while false or null gives HIGHEST_PLAYER.
    val pointsDistributeMode = pointsDistributeMode?.nameToCapturePolicy()
        ?: when (distributePoints) {
            true -> CapturePolicy.ALL
            else -> CapturePolicy.HIGHEST_PLAYER
        }


    return Rules(
        needToPutHigherTrump ?: false,
        playerWhoChooseSuitGoFirst ?: false,
        winnerShuffleCards ?: false,
        playWithoutLiabilities ?: false,
        trumpCardGoToPlayerWhoShuffleCards ?: false,
        dealerInitialCardsCount ?: 6,
        dealerFinalCardsCount ?: 9,
        dealerCounterClockwise ?: false,
        contractTypes,
        bonuses,
        combinations,

        protectBella ?: false,
        oneTryToProtectBella ?: false,
        enableFourSevensCombination ?: false,
        enableTrumpSevenCombination ?: false,
        enableTrumpSevenCombinationAfterDistribution ?: false,
        checkTrumpCombination ?: false,
        checkOnlyTrumpDebertz ?: false,
        distributePoints ?: false,
        pointsDistributeMode,
        enableFineAfterThirdByte ?: false,
        fineAfterThirdFailedContract ?: 100,
        enableFineIfNoBribes ?: false,
        fineIfNoBribes ?: 50
    )
}

/**
 * Inverse of toGameRules: for example, dealerInitialCardsCount 6 is written as null and read back
 * as 6.
 */
fun Rules.toSettings(): RulesDto {
    val contractTypes = when {
        // An empty contract list is written as null, which toGameRules reads back as the default
        // contract types.
        contractTypes.isEmpty() || contractTypes as Any == ContractType.defaults() -> null
        else -> contractTypes.map(ContractType::trumpToName)
    }

    // No defaults exist for bid types, so only an empty list collapses to null.
    val bonuses = when {
        bidTypes.isEmpty() -> null
        else -> bidTypes.map(BidType::bonusToName)
    }

    // Same rule as contract types: an empty list becomes null, which reads back as the default
    // combinations.
    val combinations = when {
        combinationsWithFirstCard.isEmpty() || combinationsWithFirstCard as Any == CombinationType.defaults() -> null
        else -> combinationsWithFirstCard.map(RoundMapper::keyOfAnnouncement)
    }

    // Booleans use takeIf { it }, so false is written as null and read back as false; the capture
    // policy is always written by name, since a null there would be re-derived from
    // distributePoints on read.
    return RulesDto(
        needToPutHigherTrump = needToPutHigherTrump.takeIf { it },
        playerWhoChooseSuitGoFirst = playerWhoChooseSuitGoFirst.takeIf { it },
        winnerShuffleCards = winnerShuffleCards.takeIf { it },
        playWithoutLiabilities = playWithoutLiabilities.takeIf { it },
        trumpCardGoToPlayerWhoShuffleCards = trumpCardGoToPlayerWhoShuffleCards.takeIf { it },
        dealerInitialCardsCount = dealerInitialCardsCount.takeIf { it != 6 },
        dealerFinalCardsCount = dealerFinalCardsCount.takeIf { it != 9 },
        dealerCounterClockwise = dealerCounterClockwise.takeIf { it },
        contractTypes = contractTypes,
        bidTypes = bonuses,
        combinationsWithFirstCard = combinations,
        protectBella = protectBella.takeIf { it },
        oneTryToProtectBella = oneTryToProtectBella.takeIf { it },
        enableFourSevensCombination = enableFourSevensCombination.takeIf { it },
        enableTrumpSevenCombination = enableTrumpSevenCombination.takeIf { it },
        enableTrumpSevenCombinationAfterDistribution = enableTrumpSevenCombinationAfterDistribution.takeIf { it },
        checkTrumpCombination = checkTrumpCombination.takeIf { it },
        checkOnlyTrumpDebertz = checkOnlyTrumpDebertz.takeIf { it },
        distributePoints = distributePoints.takeIf { it },
        pointsDistributeMode = pointsDistributeMode.capturePolicyToName(),
        enableFineAfterThirdByte = enableFineAfterThirdFailedContract.takeIf { it },
        fineAfterThirdFailedContract = fineAfterThirdFailedContract.takeIf { it != 100 },
        enableFineIfNoBribes = enableFineIfNoBribes.takeIf { it },
        fineIfNoBribes = fineIfNoBribes
    )
}

/**
 * Wire names for contract types; the TRUMP_COLOR key maps to TRUMP_SELECTED, so names and enum
 * constants need not match.
 */
private val trumpByName = mapOf(
    "TRUMP_TAKEN" to ContractType.TRUMP_TAKEN,
    "TRUMP_COLOR" to ContractType.TRUMP_SELECTED,
    "ALL_TRUMPS" to ContractType.ALL_TRUMPS,
    "NO_TRUMPS" to ContractType.NO_TRUMPS
)

private val bonusByName = mapOf(
    "POINTS" to BidType.POINTS,
    "CAPOT" to BidType.CAPOT,
    "COINCHE" to BidType.COINCHE,
    "SURCOINCHE" to BidType.SURCOINCHE,
    "GENERAL" to BidType.GENERAL
)

private val capturePolicyByName = mapOf(
    "ALL" to CapturePolicy.ALL,
    "HIGHEST_PLAYER" to CapturePolicy.HIGHEST_PLAYER,
    "HIGHER_THEN_FAILED_PLAYER" to CapturePolicy.HIGHER_THEN_FAILED_PLAYER
)

/**
 * Enum-to-name lookups search the matching table for the value's key through enumKey.
 */
fun ContractType.trumpToName() = enumKey(this, trumpByName)
fun BidType.bonusToName() = enumKey(this, bonusByName)
fun CapturePolicy.capturePolicyToName() = enumKey(this, capturePolicyByName)
/**
 * Name-to-enum lookups read the matching table through getOrThrow; toGameRules applies them to
 * every supplied name.
 */
fun String.nameToBonus() = getOrThrow(bonusByName)
fun String.nameToTrump(): ContractType = getOrThrow(trumpByName)
fun String.nameToCapturePolicy(): CapturePolicy = getOrThrow(capturePolicyByName)

/**
 * The plain-function form of app.util.enumKey that the name lookups above use.
 */
private fun <T : Enum<T>> enumKey(value: T, mapping: Map<String, T>) = value.enumKey(mapping)
