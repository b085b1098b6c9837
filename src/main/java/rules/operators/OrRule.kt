package rules.operators

import rules.check.ResultController
import rules.check.Rule

/**
 * Passes when either rule passes; the second is not checked when the first passes.
 */
class OrRule(private val first: Rule, private val second: Rule) : Rule {

    override fun <R> check(controller: ResultController<R>): Boolean =
        first.check(controller) || second.check(controller)
}
