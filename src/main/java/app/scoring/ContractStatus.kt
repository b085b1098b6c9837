/*
 * Players in the list get the round's contract state and all others get FULFILLED; a group gets it
 * only when every member is listed.
 */
package app.scoring

import app.player2.ContractState

class ContractStatus(
	private val playerIds: List<String>,
	private val roundContractState: ContractState,
) {
	fun getContractStateForPlayer(playerId: String) =
		if (playerId in playerIds) roundContractState else ContractState.FULFILLED

	fun getContractStateForPlayers(playerIds: List<String>) =
		if (this.playerIds.containsAll(playerIds)) roundContractState else ContractState.FULFILLED
}
