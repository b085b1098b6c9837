package game.rules

import app.card.rank.Suit
import rules.check.Rule as CheckRule
import rules.check.ResultController
import errors.BotException
import app.game2.Rule

/**
 * S is the concrete subclass type, though the setters below return BaseCheck; R is the result
 * type, and the result itself is nullable.
 */
abstract class BaseCheck<R, S : BaseCheck<R, S>>(

        var checkRule: CheckRule? = null,
        var priority: Int? = null,
        var trump: Suit? = null,
        override var result: R? = null

) : ResultController<R?> {

    /**
     * The with* setters mutate this instance and return it, so calls can be chained.
     */
    fun withCheckRule(checkRule: CheckRule): BaseCheck<R, S> {
        this.checkRule = checkRule
        return this
    }

    fun withPriority(priority: Int): BaseCheck<R, S> {
        this.priority = priority
        return this
    }

    fun withTrump(trump: Suit): BaseCheck<R, S> {
        this.trump = trump
        return this
    }

    // Without a check rule the check is always satisfied
    @Throws(BotException::class)
    open fun isSatisfied(): Boolean = checkRule?.run { check(this@BaseCheck) } ?: true

    /**
     * Subclasses must have a priority set before this is called.
     */
    abstract fun toResult(): Rule<R?>

}
