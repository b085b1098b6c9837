/*
 * Converts point-clause view models into DTOs. Composite clauses map each child back through
 * mapAny, so nested groups become nested DTOs. Combination clauses also convert their card
 * combination through RoundMapper.
 */
package app.mapping2

import app.dto4.CombinationPointClauseDto
import app.dto4.CompositeClauseDto
import app.dto4.PointClauseDto
import app.dto4.ValuePointClauseDto
import viewmodel.CombinationPointClause
import viewmodel.CompositeClause
import viewmodel.PointClause
import viewmodel.ValuePointClause
import app.mapper.RoundMapper

fun CompositeClause.mapGroup() = CompositeClauseDto(
    clauses = clauses.map { it.mapAny() },
)

/**
 * This when has no else branch, so it must cover every PointClause subtype, and adding a new
 * subtype stops this from compiling until it is handled here.
 */
fun PointClause.mapAny(): PointClauseDto = when (this) {
    is CombinationPointClause -> mapSimple()
    is CompositeClause -> mapGroup()
    is ValuePointClause -> mapRef()
}

fun CombinationPointClause.mapSimple() = CombinationPointClauseDto(
    combination = RoundMapper.toDtoMeld(combination),
    points = points,
)

fun ValuePointClause.mapRef() = ValuePointClauseDto(
    value = value,
)
