/*
 * Holds one game's configuration: dealing counts, bidding and contract types, combination
 * switches, bella protection and fines. Read-only alias properties expose the same constructor
 * values under the names that other parts of the game read. They are recomputed on each access, so
 * they always match the fields. equals and hashCode compare array fields by content, so two
 * separately built configurations with the same settings are equal. toString prints only the
 * entries its conditions select.
 */
package app.game2

import app.bidding.BidType
import app.model.CombinationType
import app.player2.ContractType
import app.scoring.CapturePolicy

/**
 * Not a data class: equality, hashing and text come from the overrides below.
 */
class Rules(
    val needToPutHigherTrump: Boolean,
    val playerWhoChooseSuitGoFirst: Boolean,
    val winnerShuffleCards: Boolean,
    val playWithoutLiabilities: Boolean,
    val trumpCardGoToPlayerWhoShuffleCards: Boolean,
    val dealerInitialCardsCount: Int,
    val dealerFinalCardsCount: Int,
    val dealerCounterClockwise: Boolean,
    val contractTypes: Array<ContractType>,
    val bidTypes: Array<BidType>,
    val combinationsWithFirstCard: Array<CombinationType>,
    val protectBella: Boolean,
    val oneTryToProtectBella: Boolean,
    val enableFourSevensCombination: Boolean,
    val enableTrumpSevenCombination: Boolean,
    val enableTrumpSevenCombinationAfterDistribution: Boolean,
    val checkTrumpCombination: Boolean,
    val checkOnlyTrumpDebertz: Boolean,
    val distributePoints: Boolean,
    val pointsDistributeMode: CapturePolicy,
    val enableFineAfterThirdFailedContract: Boolean,
    val fineAfterThirdFailedContract: Int,
    val enableFineIfNoBribes: Boolean,
    val fineIfNoBribes: Int,
) {

    /**
     * The fine for taking no bribes, as the combination points (app.model.Combinable) read it.
     */
    val penalty: Int get() = fineIfNoBribes

    // The names the combination provider (cardgame.combinations) reads.
    val combinationTypes: List<CombinationType> get() = combinationsWithFirstCard.toList()

    /**
     * Aliases an existing field instead of storing a copy, so a rule set built with
     * checkOnlyTrumpDebertz true also reads true here.
     */
    val sevensInRowOnlyFromTrump: Boolean get() = checkOnlyTrumpDebertz

    // The names the points calculator (app.scoring) reads.
    val isEnableFineAfterThirdFailedContract: Boolean get() = enableFineAfterThirdFailedContract

    /**
     * Paired with the amount in fineIfNoBribes, which penalty also returns.
     */
    val isEnableFineIfNoBribes: Boolean get() = enableFineIfNoBribes

    // The names the hand distributor (dealer.HandDistributorImpl) reads.
    val isTrumpFirst: Boolean get() = trumpCardGoToPlayerWhoShuffleCards

    /**
     * Returns the initial deal count; dealerFinalCardsCount has no alias here.
     */
    val cardsPerPlayer: Int get() = dealerInitialCardsCount

    // The names the bot's answers and checks (game.bot, game.players) read.
    val isOneTryToProtectBella: Boolean get() = oneTryToProtectBella

    val isProtectBella: Boolean get() = protectBella

    // The name the trade scene (scene.table.TradeSceneContractImpl) reads: with liabilities, the
    // shuffler must name a trump in the second circle.
    val isTrumpForced: Boolean get() = !playWithoutLiabilities

    /**
     * Checks identity first, then type, then each listed field in turn, returning false at the
     * first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        // Rules is final, so this check admits only Rules instances, and the smart cast lets the
        // lines below read other's fields.
        if (other !is Rules) return false

        if (needToPutHigherTrump != other.needToPutHigherTrump) return false
        if (playerWhoChooseSuitGoFirst != other.playerWhoChooseSuitGoFirst) return false
        if (winnerShuffleCards != other.winnerShuffleCards) return false
        if (playWithoutLiabilities != other.playWithoutLiabilities) return false
        if (trumpCardGoToPlayerWhoShuffleCards != other.trumpCardGoToPlayerWhoShuffleCards) return false
        if (dealerInitialCardsCount != other.dealerInitialCardsCount) return false
        if (dealerFinalCardsCount != other.dealerFinalCardsCount) return false
        if (dealerCounterClockwise != other.dealerCounterClockwise) return false
        // Arrays use contentEquals because == on arrays compares references, which would make two
        // separately built but identical configurations unequal.
        if (!contractTypes.contentEquals(other.contractTypes)) return false
        if (!bidTypes.contentEquals(other.bidTypes)) return false
        if (!combinationsWithFirstCard.contentEquals(other.combinationsWithFirstCard)) return false
        if (protectBella != other.protectBella) return false
        if (oneTryToProtectBella != other.oneTryToProtectBella) return false
        if (enableFourSevensCombination != other.enableFourSevensCombination) return false
        if (enableTrumpSevenCombination != other.enableTrumpSevenCombination) return false
        if (enableTrumpSevenCombinationAfterDistribution != other.enableTrumpSevenCombinationAfterDistribution) return false
        if (checkTrumpCombination != other.checkTrumpCombination) return false
        if (checkOnlyTrumpDebertz != other.checkOnlyTrumpDebertz) return false
        if (distributePoints != other.distributePoints) return false
        if (enableFineAfterThirdFailedContract != other.enableFineAfterThirdFailedContract) return false
        if (fineAfterThirdFailedContract != other.fineAfterThirdFailedContract) return false
        if (enableFineIfNoBribes != other.enableFineIfNoBribes) return false
        if (fineIfNoBribes != other.fineIfNoBribes) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, using the usual 31 multiplier, so equal Rules
     * hash alike. Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        // On the JVM, true hashes to 1231 and false to 1237. With this flag true and the next one
        // false, the second step gives 31 * 1231 + 1237 = 39398.
        var result = needToPutHigherTrump.hashCode()
        result = 31 * result + playerWhoChooseSuitGoFirst.hashCode()
        result = 31 * result + winnerShuffleCards.hashCode()
        result = 31 * result + playWithoutLiabilities.hashCode()
        result = 31 * result + trumpCardGoToPlayerWhoShuffleCards.hashCode()
        // Int fields are added directly, since an Int's hash code is its own value.
        result = 31 * result + dealerInitialCardsCount
        result = 31 * result + dealerFinalCardsCount
        result = 31 * result + dealerCounterClockwise.hashCode()
        // contentHashCode matches the contentEquals used above. The arrays' default hashCode would
        // differ between equal instances.
        result = 31 * result + contractTypes.contentHashCode()
        result = 31 * result + bidTypes.contentHashCode()
        result = 31 * result + combinationsWithFirstCard.contentHashCode()
        result = 31 * result + protectBella.hashCode()
        result = 31 * result + oneTryToProtectBella.hashCode()
        result = 31 * result + enableFourSevensCombination.hashCode()
        result = 31 * result + enableTrumpSevenCombination.hashCode()
        result = 31 * result + enableTrumpSevenCombinationAfterDistribution.hashCode()
        result = 31 * result + checkTrumpCombination.hashCode()
        result = 31 * result + checkOnlyTrumpDebertz.hashCode()
        result = 31 * result + distributePoints.hashCode()
        result = 31 * result + enableFineAfterThirdFailedContract.hashCode()
        result = 31 * result + fineAfterThirdFailedContract
        result = 31 * result + enableFineIfNoBribes.hashCode()
        result = 31 * result + fineIfNoBribes
        return result
    }

    /**
     * Each entry appears only when its takeIf holds: booleans when true, arrays when non-empty,
     * dealerInitialCardsCount only at 6, dealerFinalCardsCount only at 9, and
     * fineAfterThirdFailedContract when not 100. fineIfNoBribes always prints, and listOfNotNull
     * drops the rest. For example, with empty arrays, counts other than 6 and 9, only protectBella
     * true and both fines 0, the result is Rules(protectBella=true, fineIfNoBribes=0,
     * fineAfterThirdFailedContract=0).
     */
    override fun toString(): String = listOfNotNull(
        "needToPutHigherTrump=$needToPutHigherTrump".takeIf { needToPutHigherTrump },
        "playerWhoChooseSuitGoFirst=$playerWhoChooseSuitGoFirst".takeIf { playerWhoChooseSuitGoFirst },
        "winnerShuffleCards=$winnerShuffleCards".takeIf { winnerShuffleCards },
        "playWithoutLiabilities=$playWithoutLiabilities".takeIf { playWithoutLiabilities },
        "trumpCardGoToPlayerWhoShuffleCards=$trumpCardGoToPlayerWhoShuffleCards".takeIf { trumpCardGoToPlayerWhoShuffleCards },
        "dealerInitialCardsCount=$dealerInitialCardsCount".takeIf { dealerInitialCardsCount == 6 },
        "dealerFinalCardsCount=$dealerFinalCardsCount".takeIf { dealerFinalCardsCount == 9 },
        "dealerCounterClockwise=$dealerCounterClockwise".takeIf { dealerCounterClockwise },
        "contractTypes=${contractTypes.contentToString()}".takeIf { contractTypes.isNotEmpty() },
        "bidTypes=${bidTypes.contentToString()}".takeIf { bidTypes.isNotEmpty() },
        "combinationsWithFirstCard=${combinationsWithFirstCard.contentToString()}".takeIf { combinationsWithFirstCard.isNotEmpty() },
        "protectBella=$protectBella".takeIf { protectBella },
        "oneTryToProtectBella=$oneTryToProtectBella".takeIf { oneTryToProtectBella },
        "enableFourSevensCombination=$enableFourSevensCombination".takeIf { enableFourSevensCombination },
        "enableTrumpSevenCombination=$enableTrumpSevenCombination".takeIf { enableTrumpSevenCombination },
        "enableTrumpSevenCombinationAfterDistribution=$enableTrumpSevenCombinationAfterDistribution".takeIf { enableTrumpSevenCombinationAfterDistribution },
        "checkTrumpCombination=$checkTrumpCombination".takeIf { checkTrumpCombination },
        "checkOnlyTrumpDebertz=$checkOnlyTrumpDebertz".takeIf { checkOnlyTrumpDebertz },
        "distributePoints=$distributePoints".takeIf { distributePoints },
        "enableFineIfNoBribes=$enableFineIfNoBribes".takeIf { enableFineIfNoBribes },
        "fineIfNoBribes=$fineIfNoBribes",
        "enableFineAfterThirdFailedContract=$enableFineAfterThirdFailedContract".takeIf { enableFineAfterThirdFailedContract },
        "fineAfterThirdFailedContract=$fineAfterThirdFailedContract".takeIf { fineAfterThirdFailedContract != 100 },
    ).joinToString(prefix = "Rules(", postfix = ")")

    /**
     * An empty companion, which lets extension functions be declared on Rules.Companion and called
     * as Rules.name().
     */
    companion object
}
