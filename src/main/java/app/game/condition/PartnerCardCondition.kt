/*
 * A rule that passes when a partner card is present, or when it is absent if exists is false; the
 * one-argument constructor requires presence.
 */
package app.game.condition

import app.card.rank.Card
import rules.check.ResultController
import rules.check.Rule

class PartnerCardCondition(
    internal val partnerCard: Card?,
    private val exists: Boolean
) : Rule {

    constructor(partnerCard: Card?) : this(partnerCard, true)

    override fun <R> check(controller: ResultController<R>): Boolean {
        return if (exists) partnerCard != null else partnerCard == null
    }

}
