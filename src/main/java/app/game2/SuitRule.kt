/*
 * A rule yielding a nullable suit, ordered by lower priority first; ties go to the larger
 * same-suit count.
 */
package app.game2

import errors.BotException
import app.card.rank.Suit

data class SuitRule(
    val countOfSameSuitCards: Int,
    override val priority: Int,
    override val result: Suit?,
    override val isValid: Boolean
) : Rule<Suit?> {

    override fun compareTo(other: Rule<Suit?>): Int {
        val otherSuitRule = other as? SuitRule ?: throw BotException("Can't cast to SuitRule")
        // Priorities 2 and 2 tie, so counts 3 and 5 give 5 - 3 = 2, and the five-card rule sorts
        // first.
        return (priority - otherSuitRule.priority)
            .takeIf { it != 0 }
            ?: otherSuitRule.countOfSameSuitCards - countOfSameSuitCards
    }
}
