package conditions

import game.user.JassPlayer
import rules.check.ResultController
import rules.check.Rule

class PartnerCondition(
    private val partner: JassPlayer?,
) : Rule {
    /**
     * A null partner never passes; otherwise it must be active.
     */
    override fun <R> check(controller: ResultController<R>): Boolean =
        partner?.run { options.isActive } ?: false
}
