/*
 * Chooses which cards a bot may play, or which suits it may pick, by building a rule list from the
 * table state and keeping the results of the rules that hold. getPlayableCards and
 * getPlayerChoices each build a RuleList first, through buildCardRules or getPlayerChoiceRules.
 * They then pass it to filterRules, which drops rules with no result or a false validity flag,
 * orders the rest with PriorityComparator and returns their results. Card rules come from
 * MoveGenerator options, picked by whether a lead card exists, whether it is a trump and which
 * suits the hand holds. Suit rules come from ContractRulesBuilder, and log calls go through the
 * RuleStrategy companion's logMessage extension.
 */
package rules2

import app.card.rank.Card
import app.card.rank.Suit
import app.game2.Rule
import app.game2.RuleList
import app.tute.ContractRulesBuilder
import app.tute.LoggerHolder
import app.tute.MoveGenerator
import game.bot.BotPlayerContext
import game.bot.BotTableContext
import comparison.NumberComparison
import errors.BotException
import game.branch.ResultValue
import game.branch.bribeBranch
import game.branch.higherTrumpBranch
import game.branch.lastStepBranch
import game.branch.teamBranch
import gamelogic.GameLogicProvider
import logging.Logger2
import table.CardOnTable

/**
 * Keeps no mutable fields of its own, so each call's outcome rests on its argument and the
 * injected builders.
 */
class RuleSelector(
    private val suitRulesFactory: ContractRulesBuilder,
    private val cardRulesFactory: MoveGenerator,
    private val combinationRuleFactory: LoggerHolder,
    private val gameLogicProvider: GameLogicProvider,
    private val logger: Logger2
) : RuleStrategy {

    // Rules for choices of suits
    fun getPlayerChoiceRules(
        provider: BotTableContext
    ): RuleList<Suit> {
        val formSettings = provider.formSettings
        val isCircleNotStarted: Boolean = formSettings.isCircleNotStarted
        val isShuffleCards: Boolean = formSettings.isShuffleCards
        val isFirstSuitCirclePassed: Boolean = formSettings.isFirstSuitCirclePassed
        // All four flags are read up front, so provider.game.rules is read even on the paths that
        // ignore playWithoutLiabilities.
        val isPlayWithoutLiabilities: Boolean = provider.game.rules.playWithoutLiabilities
        // isCircleNotStarted outranks the other flags: when it is true the current-suit rules are
        // returned whatever the shuffle and liability settings are.
        return if (isCircleNotStarted) {
            suitRulesFactory.buildCurrentSuitRules(provider)
        } else if (!isShuffleCards && isFirstSuitCirclePassed) {
            suitRulesFactory.buildOtherSuitsFallbackRules(provider)
        } else if (isShuffleCards && isFirstSuitCirclePassed) {
            // With shuffling on and the first suit circle passed, the liability setting decides:
            // playWithoutLiabilities=true gives the fallback rules, false gives
            // buildOtherSuitsRules.
            if (isPlayWithoutLiabilities) {
                suitRulesFactory.buildOtherSuitsFallbackRules(provider)
            } else {
                suitRulesFactory.buildOtherSuitsRules(provider)
            }
        } else {
            // Reached only when the circle has started but the first suit circle has not passed;
            // the message carries all four flags so the unsupported combination can be read from
            // it.
            throw IllegalStateException(
                "RuleMatchingProviderImpl.getPlayerChoiceRules: " +
                        "Can't support this isCircleNotStarted: $isCircleNotStarted," +
                        "isShuffleCards: $isShuffleCards," +
                        "isFirstSuitCirclePassed: $isFirstSuitCirclePassed," +
                        "isPlayWithoutLiabilities: $isPlayWithoutLiabilities"
            )
        }
    }

    // Keeps the valid rules that have a result, sorts them and returns their results
    fun <R : Any> filterRules(
        rules: RuleList<R>
    ): List<R> {
        // Rules with a null result are dropped first; this is what lets the final map use !! on
        // every result.
        val filteredByResult = rules.filter { it.getResult() != null }
        val filteredByPrecondition = filteredByResult.filter { it.isValid() }
        // The returned order follows PriorityComparator, not the order the RuleList held the rules
        // in.
        val sortedRules =
            filteredByPrecondition.sortedWith(PriorityComparator<R>())
        // Create ResultValue of all valid rules
        val matchedRules = sortedRules.map { ResultValue(it.getPriority(), it.getResult()) }
        // with(RuleStrategy) makes the companion object the receiver, which brings its logMessage
        // extension on Logger2 into scope for this call.
        with(RuleStrategy) {
            logger.logMessage("Filtered rules: $matchedRules")
        }
        with(RuleStrategy) {
            logger.logMessage(" ----------- ")
        }
        // Unwraps each ResultValue back to its result; the !! relies on the null filter at the top
        // of this method.
        return matchedRules.map { it.getResult()!! }
    }

    // Returns the rules for possible cards to play
    fun buildCardRules(ruleInfoProvider: BotPlayerContext): RuleList<List<Card>> {
        // With no lead card the rules come from leadOptions alone; otherwise the choice depends on
        // the lead's suit and on what the hand holds.
        val currentOnTable = ruleInfoProvider.leadCardOnTable
        // Resolving rules for possible cards to play
        return if (currentOnTable == null) {
            // First step
            // Deciding about best card to start
            with(RuleStrategy) {
                logger.logMessage("First step")
            }
            cardRulesFactory.leadOptions(ruleInfoProvider)
        }else {
            // Both predicates are built once and used twice: to test the hand here and as the suit
            // test handed to bribeBranch below.
            val matchesFirstSuit: (Card) -> Boolean = {
                matchesLeadSuit(currentOnTable, it)
            }
            val matchesTrump: (Card) -> Boolean = {
                matchesTrumpSuit(ruleInfoProvider, it)
            }
            // The lead's suit splits the work: a non-trump lead checks the lead suit first, then
            // trumps; a trump lead checks trumps only. Example: a non-trump lead with a hand
            // lacking that suit but holding a trump takes the bribeBranch built with matchesTrump.
            val isFirstCardSuitTrump: Boolean = currentOnTable.getCard().suit == ruleInfoProvider.trumpSuit
            with(RuleStrategy) {
                logger.logMessage("Is first card suit is trump: $isFirstCardSuitTrump")
            }
            if (!isFirstCardSuitTrump) {
                // With an empty hand both any checks are false, so the plain lastStepBranch at the
                // end of this side is the one used.
                val isCurrentPlayerHasSameSuitCard = ruleInfoProvider.handCards.any(matchesFirstSuit)
                with(RuleStrategy) {
                    logger.logMessage("Is Current player has same suit card: $isCurrentPlayerHasSameSuitCard")
                }
                // Each branch builder returns a function that is applied at once to
                // ruleInfoProvider to yield the RuleList; each lambda receives its argument from
                // those builders and calls one MoveGenerator option.
                if (isCurrentPlayerHasSameSuitCard) {
                    // Current player has a same suit
                    bribeBranch(
                        lastStepBranch(
                            teamBranch(
                                { cardRulesFactory.twoCardOptions(it) },
                                { cardRulesFactory.trumpOptions(it) },
                                gameLogicProvider,
                                logger
                            ),
                            teamBranch(
                                { cardRulesFactory.fourRankOptions(it) },
                                { cardRulesFactory.altHandOptions(it) },
                                gameLogicProvider,
                                logger
                            ),
                            logger
                        ),
                        lastStepBranch(
                            teamBranch(
                                { cardRulesFactory.pairOptions(it) },
                                { cardRulesFactory.sevenHandOptions(it) },
                                gameLogicProvider,
                                logger
                            ),
                            teamBranch(
                                { cardRulesFactory.lateHandOptions(it) },
                                { cardRulesFactory.sevenFallbackOptions(it) },
                                gameLogicProvider,
                                logger
                            ),
                            logger
                        ),
                        gameLogicProvider,
                        matchesFirstSuit,
                        logger
                    )(ruleInfoProvider)
                } else {
                    // Current player has not a same suit
                    val isCurrentPlayerHasTrumpCard: Boolean = ruleInfoProvider.handCards.any(matchesTrump)
                    with(RuleStrategy) {
                        logger.logMessage("Is Current player has a trump card: $isCurrentPlayerHasTrumpCard")
                    }

                    // Same bribeBranch shape as the lead-suit case, but each leaf of the first
                    // lastStepBranch is a higherTrumpBranch over two options, and matchesTrump is
                    // the predicate. One leaf of the second lastStepBranch throws BotException
                    // instead of returning rules, so the build fails whenever teamBranch calls
                    // that lambda.
                    if (isCurrentPlayerHasTrumpCard) {
                        // Current player has a trump card
                        bribeBranch(
                            lastStepBranch(
                                teamBranch(
                                    higherTrumpBranch(
                                        { cardRulesFactory.baseOptions(it) },
                                        { cardRulesFactory.repeatBaseOptions(it) },
                                        logger
                                    ),
                                    higherTrumpBranch(
                                        { cardRulesFactory.roundOptions(it) },
                                        { cardRulesFactory.extendedOptions(it) },
                                        logger
                                    ),
                                    gameLogicProvider,
                                    logger
                                ),
                                teamBranch(
                                    higherTrumpBranch(
                                        { cardRulesFactory.fullDeckOptions(it) },
                                        { cardRulesFactory.deckOptions(it) },
                                        logger
                                    ),
                                    higherTrumpBranch(
                                        { cardRulesFactory.roundRankOptions(it) },
                                        { cardRulesFactory.roundRankAlias(it) },
                                        logger
                                    ),
                                    gameLogicProvider,
                                    logger
                                ),
                                logger
                            ),
                            lastStepBranch(
                                teamBranch(
                                    { throw BotException("Invalid rule, just read O:8") },
                                    { cardRulesFactory.baseOptionsB(it) },
                                    gameLogicProvider,
                                    logger
                                ),
                                teamBranch(
                                    { cardRulesFactory.fullDeckAltOptions(it) },
                                    { cardRulesFactory.baseOptionsC(it) },
                                    gameLogicProvider,
                                    logger
                                ),
                                logger
                            ),
                            gameLogicProvider,
                            matchesTrump,
                            logger
                        )(ruleInfoProvider)
                    } else {
                        // Current player has no trump card
                        lastStepBranch(
                            teamBranch(
                                { cardRulesFactory.wonOptions(it) },
                                { cardRulesFactory.summedDeckOptions(it) },
                                gameLogicProvider,
                                logger
                            ),
                            teamBranch(
                                { cardRulesFactory.rankedDeckOptions(it) },
                                { cardRulesFactory.summedDeckAlias(it) },
                                gameLogicProvider,
                                logger
                            ),
                            logger
                        )(ruleInfoProvider)
                    }
                }
            } else {
                // The current first card suit is trump
                val isCurrentPlayerHasTrumpCard: Boolean = ruleInfoProvider.handCards.any(matchesTrump)
                with(RuleStrategy) {
                    logger.logMessage("Is Current player has a trump card: $isCurrentPlayerHasTrumpCard")
                }
                // Mirrors the trump case for a non-trump lead, with a different set of
                // MoveGenerator options and matchesTrump again as the predicate.
                if (isCurrentPlayerHasTrumpCard) {
                    // Current player has a trump card
                    bribeBranch(
                        lastStepBranch(
                            teamBranch(
                                higherTrumpBranch(
                                    { cardRulesFactory.sevenRoundOptions(it) },
                                    { cardRulesFactory.sevenRoundAlias(it) },
                                    logger
                                ),
                                higherTrumpBranch(
                                    { cardRulesFactory.roundOptionsAlias(it) },
                                    { cardRulesFactory.extendedAlias(it) },
                                    logger
                                ),
                                gameLogicProvider,
                                logger
                            ),
                            teamBranch(
                                higherTrumpBranch(
                                    { cardRulesFactory.deckAlias(it) },
                                    { cardRulesFactory.deckOptionsAlias(it) },
                                    logger
                                ),
                                higherTrumpBranch(
                                    { cardRulesFactory.roundRankAltOptions(it) },
                                    { cardRulesFactory.rankOptionsLead(it) },
                                    logger
                                ),
                                gameLogicProvider,
                                logger
                            ),
                            logger
                        ),
                        lastStepBranch(
                            teamBranch(
                                { cardRulesFactory.altBaseOptions(it) },
                                { cardRulesFactory.fallbackBaseOptions(it) },
                                gameLogicProvider,
                                logger
                            ),
                            teamBranch(
                                { cardRulesFactory.pointsHandOptions(it) },
                                { cardRulesFactory.thirdBaseOptions(it) },
                                gameLogicProvider,
                                logger
                            ),
                            logger
                        ),
                        gameLogicProvider,
                        matchesTrump,
                        logger
                    )(ruleInfoProvider)
                }else {
                    // With no trump to follow a trump lead, no bribeBranch wraps the choice; only
                    // lastStepBranch and its two teamBranch calls pick among the four options.
                    lastStepBranch(
                        teamBranch(
                            { cardRulesFactory.dealtOptions(it) },
                            { cardRulesFactory.summedOptions(it) },
                            gameLogicProvider,
                            logger
                        ),
                        teamBranch(
                            { cardRulesFactory.rankedOptions(it) },
                            { cardRulesFactory.summedAltOptions(it) },
                            gameLogicProvider,
                            logger
                        ),
                        logger
                    )(ruleInfoProvider)
                }
            }
        }
    }

    /**
     * Flattens the per-rule card lists in priority order and keeps duplicates, so results [[A],
     * [A, B]] give [A, A, B].
     */
    override fun getPlayableCards(ruleInfoProvider: BotPlayerContext): List<Card> {
        val availableCardRules = buildCardRules(ruleInfoProvider)
        return filterRules(availableCardRules).flatten()
    }

    /**
     * Each surviving rule contributes one Suit, so the list holds one entry per matched rule and
     * can repeat a suit.
     */
    override fun getPlayerChoices(ruleInfoProvider: BotTableContext): List<Suit> {
        val choiceRules = getPlayerChoiceRules(ruleInfoProvider)
        return filterRules(choiceRules)
    }

    // Comparator used to order the rules
    private class PriorityComparator<T> : Comparator<Rule<T>> {
        /**
         * Ordering is left entirely to NumberComparison, which receives both rules as they are.
         */
        override fun compare(o: Rule<T>, o1: Rule<T>) = NumberComparison.compare(o, o1)
    }

    /**
     * Suit tests sit in the companion because they need no instance state, only the card and the
     * lead or context passed in.
     */
    companion object {
        // Whether the card has the same suit as the first card on the table
        private fun matchesLeadSuit(leadCard: CardOnTable, card: Card): Boolean {
            // Compares against the suit of the card already on the table, not against the trump.
            return card.suit == leadCard.getCard().suit
        }

        // Whether the card is a trump
        private fun matchesTrumpSuit(provider: BotPlayerContext, card: Card): Boolean {
            // The trump suit is read from the context on each call, so a change in the context's
            // trump changes the result.
            return card.suit == provider.trumpSuit
        }
    }
}

// The getter forms this file calls on the rule, result and table-card types.
private fun <R> Rule<R>.getResult(): R = result

/**
 * File-private function-call forms of the rule, result and table-card properties; being private,
 * they are visible only inside this file.
 */
private fun <R> Rule<R>.isValid(): Boolean = isValid

private fun <R> Rule<R>.getPriority(): Int = priority

/**
 * Unlike Rule.getResult this returns a nullable value, and it is this one that filterRules unwraps
 * with !!.
 */
private fun <R : Any> ResultValue<R>.getResult(): R? = result

/**
 * Used by matchesLeadSuit and by the trump check on the lead card.
 */
private fun CardOnTable.getCard(): Card = card
