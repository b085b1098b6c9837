/*
 * Groups the scene-action, expectant and trade contracts under one type.
 */
package app.scene

interface TradeAndActionsContract :
    SceneActionsContract,
    ExpectantContract,
    TradeSceneContract
