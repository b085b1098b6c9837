/*
 * A rule whose result is a nullable card list, ranked against other CardRule instances by
 * same-suit card counts and then by priority.
 */
package app.game2

import errors.BotException
import app.card.rank.Card

data class CardRule(
    val releasedCardSameSuitMaxCount: Int?,
    val playerCardSameSuitMaxCount: Int?,
    override val priority: Int,
    override val result: List<Card>?,
    override val isValid: Boolean,
) : Rule<List<Card>?> {
    // Larger released-card count first, then larger player-card count, otherwise by priority.
    override fun compareTo(other: Rule<List<Card>?>): Int {
        // Comparing with any other Rule type throws BotException, so a list being sorted must hold
        // only CardRule entries.
        val otherCardRule = other as? CardRule ?: throw BotException("Can't cast to CardRule")

        return otherCardRule.releasedCardSameSuitMaxCount
            .let { otherReleasedCardSameSuitMaxCount ->
                if (this.releasedCardSameSuitMaxCount != null && otherReleasedCardSameSuitMaxCount != null) {
                    // Reversed subtraction sorts in descending order: this 2 against other 4 gives
                    // 2, which places this after other. Equal counts return 0 without reaching
                    // priority.
                    otherReleasedCardSameSuitMaxCount - this.releasedCardSameSuitMaxCount
                } else {
                    val value = this.playerCardSameSuitMaxCount
                    if (value == null) {
                        return this.priority - other.priority
                    } else {
                        otherCardRule.playerCardSameSuitMaxCount
                            ?.let { it - value }
                            ?: return this.priority - other.priority
                    }
                }
            }
    }
}
