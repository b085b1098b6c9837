/*
 * Carries the game number and current round shown to a client.
 */
package app.client.jass

import app.round.Round

data class ClientGameInfo(
    val gameNumber: Int,
    val round: Round,
)
