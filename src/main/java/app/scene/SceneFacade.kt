/*
 * Builds one object from five scene collaborators using Kotlin class delegation, so each
 * contract's calls go straight to the instance passed in for it.
 */
package app.scene

import app.players.FlowLifter
import games.jass.client.GameClient

/**
 * There is no body because Kotlin generates the forwarding for each `by` interface; gameClient
 * overrides a property declared by a supertype.
 */
class SceneFacade(
    override val gameClient: GameClient,
    sceneActionsContract: SceneActionsContract,
    playersSceneContract: PlayersSceneContract,
    expectantContract: ExpectantContract,
    earnPointsSceneContract: CardPlayContract,
    tableSceneContract: TableSceneContract,
) : CardPlayContract by earnPointsSceneContract,
    TableSceneContract by tableSceneContract,
    ExpectantContract by expectantContract,
    SceneActionsContract by sceneActionsContract,
    PlayersSceneContract by playersSceneContract,
    PartnerScene,
    FlowLifter
