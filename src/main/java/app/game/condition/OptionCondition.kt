/*
 * Makes a rule pass exactly when the wrapped form settings report enabled, ignoring the
 * controller.
 */
package app.game.condition

import settings.FormSettings
import rules.check.ResultController
import rules.check.Rule

class OptionCondition(
    private val option: FormSettings
) : Rule {
    override fun <R> check(controller: ResultController<R>) = option.isEnabled()
}
