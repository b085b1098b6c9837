package app.scene

import kotlinx.coroutines.flow.Flow

/**
 * Whether the scene's controls are enabled for the player.
 */
interface PartnerSceneActivity {
    fun observeActive(): Flow<Boolean>
}
