/*
 * Contract for choosing the next scene and the next act from scene ids, game config and table
 * state. Methods that can reject an unsupported scene, act or scene data declare BotException.
 */
package game.flow

import errors.BotException
import app.client.jass.JassTable
import app.game.GameConfig
import game.protocol.Scene

interface NextMoveProvider {
    fun moveSceneNextFromCalcPoints(isFirstRound: Boolean, config: GameConfig): SceneNext.MoveSceneNext
    fun moveSceneNextFromWaiting(config: GameConfig): SceneNext.MoveSceneNext
    /**
     * The default argument reads the table's scene data and throws IllegalArgumentException when
     * it is null, before the method itself runs.
     */
    @Throws(BotException::class)
    fun moveActNext(previousActId: String, table: JassTable, sceneData: Scene = requireNotNull(table.sceneInfo.sceneData)): ActNext
    @Throws(BotException::class)
    fun moveSceneNext(previousSceneId: String, isFirstRound: Boolean, config: GameConfig): SceneNext
    @Throws(BotException::class)
    fun moveActNextForScene(sceneData: Scene, table: JassTable): ActNext.MoveActNext?
}
