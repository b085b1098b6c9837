/*
 * Forwards expectant events by id to the contract: stage completion cancels the choice, and timer
 * expiry submits it.
 */
package app.controls.contract

import app.scene.ExpectantContract

class ExpectantContractBridge(val contract: ExpectantContract) {
    fun onStageCompleted(expectantId: String) {
        contract.cancelChoice(expectantId)
    }

    fun onTimerFinished(expectantId: String) {
        contract.submitChoice(expectantId)
    }
}
