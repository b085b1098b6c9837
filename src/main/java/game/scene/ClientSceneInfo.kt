/*
 * Immutable value holding a scene id with optional act id and client protocol data.
 */
package game.scene

import game.protocol.ActData
import game.protocol.ClientScene

data class ClientSceneInfo(
    val sceneId: String,
    val actId: String?,
    val sceneData: ClientScene?,
    val actData: ActData?,
)
