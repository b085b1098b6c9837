/*
 * WAITING_ACT action naming which players are being waited on, with an optional request payload.
 */
package game.protocol

data class WaitingActData(
    override val playerTurnIds: List<String>,
    val requestPayload: RequestPayload?
) : ActData, PlayerTurnsAct {
    /**
     * Open interface for kinds of request; CardDeckRequest carries only a count.
     */
    interface RequestPayload {
        data class CardDeckRequest(
            val count: Int
        ) : RequestPayload {
            override fun toString(): String = "CardDeckRequest(count=$count)"
        }
    }

    override val actionType: String
        get() = "WAITING_ACT"

    override fun toString(): String = "WaitingActData(playerTurnIds=$playerTurnIds, " +
            "requestPayload=$requestPayload" +
            ")"
}
