/*
 * Calc-points scene: joins scene actions with the scene-state reads.
 */
package app.scene

interface CalcPointsScene : SceneActionsContract, CalcPointsSceneState
