/*
 * Groups several PointClause values, and adding another clause hands the merge to
 * PointClauses.combine.
 */
package viewmodel

data class CompositeClause(val clauses: List<PointClause>) : PointClause {

    override fun plus(model: PointClause?): PointClause =
        PointClause.PointClauses.combine(this, model)

}
