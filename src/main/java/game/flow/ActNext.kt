/*
 * Result of choosing the next act: go to a named act with an optional payload, or report that no
 * act follows.
 */
package game.flow

sealed class ActNext {
    data class MoveActNext(
        val actId: String,
        val payload: ActPayload? = null,
    ) : ActNext()

    data object FinishActNext : ActNext()
}
