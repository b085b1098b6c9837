/*
 * Pairs an error state with the delivery payload that names the receiving table and players.
 * Equality and hashing cover both fields, and payload equality compares player arrays by content.
 */
package game.action

import app.error.ErrorState

class ErrorToClientAction(
    val error: ErrorState,
    val deliveryPayload: ActionDeliveryPayload
) : ClientActionBase() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorToClientAction) return false

        if (error != other.error) return false
        if (deliveryPayload != other.deliveryPayload) return false

        return true
    }

    override fun hashCode(): Int {
        var result = error.hashCode()
        result = 31 * result + deliveryPayload.hashCode()
        return result
    }

    override fun toString() =
        listOfNotNull(
            """error=$error""",
            """deliveryPayload=$deliveryPayload"""
        ).joinToString()
            .let { "ErrorToClientAction($it)" }
}
