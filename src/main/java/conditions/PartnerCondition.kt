package conditions

import game.user.JassPlayer
import rules.check.ResultController
import rules.check.Rule

class PartnerCondition(
    private val partner: JassPlayer?,
) : Rule {
    /**
     * A null partner never passes; otherwise it must be active and unrestricted.
     */
    override fun <R> check(controller: ResultController<R>): Boolean =
        partner?.run { options.isActive() && !options.isRestricted() } ?: false
}
