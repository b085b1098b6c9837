/*
 * A PointClause carrying one combination and its points, which may be null.
 */
package viewmodel

import app.model.Combination

data class CombinationPointClause(val combination: Combination, val points: Int?) : PointClause
