/*
 * A Rule checks itself against a ResultController; the infix and or operators wrap two rules in
 * AndRule or OrRule.
 */
package rules.check

import rules.operators.AndRule
import rules.operators.OrRule

interface Rule {
    fun <R> check(controller: ResultController<R>): Boolean
    infix fun and(checkRule: Rule): Rule = AndRule(this, checkRule)
    infix fun or(checkRule: Rule): Rule = OrRule(this, checkRule)
}
