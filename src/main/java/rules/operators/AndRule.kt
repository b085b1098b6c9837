package rules.operators

import rules.check.ResultController
import rules.check.Rule

/**
 * Passes when both rules pass; the second is not checked when the first fails.
 */
class AndRule(private val first: Rule, private val second: Rule) : Rule {

    override fun <R> check(controller: ResultController<R>): Boolean =
        first.check(controller) && second.check(controller)
}
