/*
 * A single integer point clause whose `+` uses the interface's default combining.
 */
package viewmodel

data class ValuePointClause(
    val value: Int
): PointClause {

    override fun plus(model: PointClause?) = super.plus(model)
}
