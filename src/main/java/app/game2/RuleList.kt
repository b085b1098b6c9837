/*
 * Builds rules from BaseCheck builders and holds them in a private mutable list, exposed only
 * through the read-only List interface, whose methods all delegate to that list. The constructor
 * logs the column number, and nextPriority hands out increasing priorities in insertion order.
 */
package app.game2

import logging.Logger2
import app.logging.Log
import game.rules.BaseCheck

class RuleList<R : Any>(columnNumber: Int, logger: Logger2) : List<Rule<R>> {

    init {
        Log.write(logger, "Rule factory, column number: $columnNumber")
    }

    private val rules: MutableList<Rule<R>> = mutableListOf()
    /**
     * Both add methods advance this counter. On an empty list, addRule(5, b) stores priority 5 but
     * moves the counter to 1, so the next addRuleWithNextPriority gets priority 1.
     */
    var nextPriority = 0
        private set

    /**
     * Copied rules keep their own priorities and do not move nextPriority.
     */
    fun appendRules(list: RuleList<R>) {
        rules.addAll(list)
    }

    fun addAll(list: RuleList<R>) = appendRules(list)

    fun addRule(priority: Int, ruleBuilder: BaseCheck<R, *>) = rules.add(
        buildRule(priority, ruleBuilder)
    ).also { nextPriority++ }

    fun addRuleWithNextPriority(ruleBuilder: BaseCheck<R, *>) = rules.add(
        buildRule(nextPriority++, ruleBuilder)
    )

    /**
     * The cast checks only that toResult returned a Rule. The type argument is erased, so a
     * mismatched result type surfaces only when a rule is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun buildRule(priority: Int, ruleBuilder: BaseCheck<R, *>): Rule<R> {
        ruleBuilder.withPriority(priority)

        // The builder's rule may hold a null result (nothing matched); RuleSelector drops those.
        return ruleBuilder.toResult() as Rule<R>
    }

    fun containsRule(element: Rule<R>): Boolean = rules.contains(element)

    override val size: Int
        get() = ruleCount()

    override fun contains(element: Rule<R>): Boolean = containsRule(element)

    override fun get(index: Int): Rule<R> = rules[index]

    fun indexOfRule(element: Rule<R>) = rules.indexOf(element)

    override fun indexOf(element: Rule<R>) = indexOfRule(element)

    override fun isEmpty(): Boolean = rules.isEmpty()

    override fun containsAll(elements: Collection<Rule<R>>): Boolean = rules.containsAll(elements)

    override fun iterator(): Iterator<Rule<R>> = rules.iterator()

    fun lastIndexOfRule(element: Rule<R>) = rules.lastIndexOf(element)

    override fun lastIndexOf(element: Rule<R>) = lastIndexOfRule(element)

    override fun listIterator(): ListIterator<Rule<R>> = rules.listIterator()

    override fun listIterator(index: Int): ListIterator<Rule<R>> = rules.listIterator(index)

    fun ruleCount(): Int = rules.size

    override fun subList(
        fromIndex: Int,
        toIndex: Int,
    ): List<Rule<R>> = rules.subList(fromIndex, toIndex)
}
