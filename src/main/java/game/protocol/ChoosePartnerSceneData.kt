/*
 * Scene for the CHOOSE_PARTNER action that carries only the turn list.
 */
package game.protocol

data class ChoosePartnerSceneData(
    override val playerTurnIds: List<String>,
) : PlayersMapClientScene(), ClientScene, PlayerTurnsAct {
    override val actionType = "CHOOSE_PARTNER"
}
