/*
 * Holds one combination's id, type, state and value; it counts as accepted only in the ACCEPTED
 * state.
 */
package app.hand

import app.model.CombinationState
import app.model.CombinationType

data class CombinationRecord(
    val id: String,
    val type: CombinationType,
    val state: CombinationState,
    val value: Float,
) {
    fun isAccepted(): Boolean = state == CombinationState.ACCEPTED
}
