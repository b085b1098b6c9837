/*
 * Combines four scene contracts into one type and adds a stream of control states.
 */
package app.scene

import kotlinx.coroutines.flow.Flow
import viewmodel.ControlsState

interface FullSceneContract :
    PartnerSceneActivity,
    ExpectantContract,
    TableSceneContract,
    SceneActionsContract {
    fun observeControls(): Flow<ControlsState>
}
