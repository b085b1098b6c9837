/*
 * Presents five separate scene collaborators as one object that satisfies the table, expectant,
 * trade, scene-action and player contracts, plus TradeAndActionsContract. Every member is a
 * one-line forward. Trade calls reach the trade delegate, table calls reach the table delegate,
 * choice calls reach the expectant delegate, setActive reaches the scene-actions delegate, and
 * player queries reach the players delegate. It keeps no state beyond these references, so call
 * order and threading follow whatever the delegates require.
 */
package app.scene

import app.card.rank.Suit
import app.players.FlowLifter
import games.jass.client.GameClient

/**
 * TradeAndActionsContract repeats members of the trade, expectant and scene-action contracts.
 * Since each member has exactly one override here, it satisfies both the direct interfaces and the
 * combined one.
 */
class TablePlayersFacade(
    override val gameClient: GameClient,
    expectantContract: ExpectantContract,
    tradeSceneDelegate: TradeSceneContract,
    sceneActionsContract: SceneActionsContract,
    tableSceneContract: TableSceneContract,
    playersSceneContract: PlayersSceneContract
) : TableSceneContract,
    ExpectantContract,
    TradeSceneContract,
    SceneActionsContract,
    PlayersSceneContract,
    TradeAndActionsContract,
    FlowLifter {
    private val tradeScene: TradeSceneContract = tradeSceneDelegate
    private val tableScene = tableSceneContract
    private val expectant = expectantContract
    private val sceneActions = sceneActionsContract
    private val playersScene = playersSceneContract

    override fun observeTradeOptions() = tradeScene.observeTradeOptions()

    override fun observeTableState() = tableScene.observeTableState()

    override fun observeTableEvents() = tableScene.observeTableEvents()

    override fun observePlayer(playerId: String) = playersScene.observePlayer(playerId)

    /**
     * observeExpectant belongs to TableSceneContract, so it reads from the table delegate rather
     * than from the expectant one, which only takes choices.
     */
    override fun observeExpectant() = tableScene.observeExpectant()

    override fun observePlayers() = playersScene.observePlayers()

    override fun submitChoice(id: String) = expectant.submitChoice(id)

    override fun getPlayers() = playersScene.getPlayers()

    override fun getTableInfo() = tableScene.getTableInfo()

    override fun observePlayerCards(playerId: String) = playersScene.observePlayerCards(playerId)

    override fun setAccepted(isAccepted: Boolean) = tableScene.setAccepted(isAccepted)

    override fun cancelChoice(id: String) = expectant.cancelChoice(id)

    override fun resetTrade() = tradeScene.resetTrade()

    override fun observeTradeState() = tradeScene.observeTradeState()

    override fun setActive(isActive: Boolean) = sceneActions.setActive(isActive)

    override fun selectSuit(suit: Suit?) = tradeScene.selectSuit(suit)

    override fun observeTrickState() = tableScene.observeTrickState()

    override fun observeTrick(playerId: String) = tableScene.observeTrick(playerId)

    override fun observePlayerStats(playerId: String) = playersScene.observePlayerStats(playerId)

    override fun observeFlag() = tableScene.observeFlag()

    override fun observeHands() = playersScene.observeHands()

    override fun observeTableInfoChanges() = tableScene.observeTableInfoChanges()

    override fun observePlayerTrick(playerId: String) = playersScene.observePlayerTrick(playerId)
}
