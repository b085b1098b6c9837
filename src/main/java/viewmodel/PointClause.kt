/*
 * Joins point clauses with `+` into one flat composite; a null right operand returns the left one
 * unchanged.
 */
package viewmodel

sealed interface PointClause {

    operator fun plus(model: PointClause?) = PointClauses.combine(this, model)

    object PointClauses {
        fun combine(
            a: PointClause,
            b: PointClause?
        ): PointClause =
            b?.run {
                // Unwrapping keeps results flat: joining two two-clause composites gives one
                // four-clause composite.
                val list1 = if (a is CompositeClause) a.clauses else listOf(a)
                val list2 = if (this is CompositeClause) this.clauses else listOf(this)

                CompositeClause(list1 + list2)
            } ?: a
    }
}
