/*
 * Works out, for a game-mechanics action, which player or players act next and the tag string that
 * identifies that turn. resolveAction dispatches on the action's runtime type to one private
 * resolver, and unsupported types give null. Each resolver reads the round, the cards on the table
 * and the players from the JassTable, then asks the injected TagGenerator to build the tag. Scene
 * starts for EARN_POINTS and TRADE are rewrapped as scene acts and handed to resolveSceneAct, so
 * both paths share one set of branch rules.
 */
package app.tag

import app.client.jass.JassTable
import app.game2.Rules
import app.redux.Action
import errors.BotException
import game.mechanics.NextTurnPlayers
import game.mechanics.PickUpBribeMechanicAction
import game.mechanics.PutCardMechanicAction
import game.mechanics.SceneActMechanicAction
import game.mechanics.SceneMechanicAction
import game.mechanics.SuitChoiceMechanicAction
import game.player.next
import game.player.previous
import game.player.requirePlayerById
import game.protocol.CalcPointsScene
import game.protocol.ChoosePartnerSceneData
import game.protocol.CombinationActData
import game.protocol.PlayersTurnActData
import game.protocol.WaitingActData
import game.user.JassPlayer
import game.user.PlayerTurnModel
import logging.Logger2

class ActionResolverImpl constructor(private val playerTurnTagProvider: TagGenerator,
                                     private val logger: Logger2,
) : ActionResolver {

    /**
     * The when is checked top to bottom against runtime types, and an action matching none of the
     * five listed classes returns null.
     */
    override fun resolveAction(action: NextTurnPlayers, table: JassTable): PlayerTurnModel? {
        return when (action) {
            is SceneMechanicAction -> resolveSceneStart(action, table)
            is SceneActMechanicAction -> resolveSceneAct(action, table)
            is PutCardMechanicAction -> resolveSelection(action, table)
            is SuitChoiceMechanicAction -> resolveTurnAction(action, table)
            is PickUpBribeMechanicAction -> resolveCardPlay(action, table)
            else -> null
        }
    }

    /**
     * Only the player's stored state tag is used, and the action argument plays no part. A null or
     * empty tag yields null; otherwise the tag is paired with this player's id.
     */
    override fun resolvePlayerAction(player: JassPlayer, action: Action): PlayerTurnModel? {
        val tag = player.state.tag

        if (tag.isNullOrEmpty()) {
            return null
        }

        return PlayerTurnModel(player.state.tag, player.playerId)
    }

    /**
     * Returns a neighbouring player's id, not a tag string. When the rules deal counter-clockwise,
     * the player before currentPlayerTurnId in the list is chosen, otherwise the one after it, so
     * the list order defines seating.
     */
    override fun findTurnTag(
        currentPlayerTurnId: String,
        players: List<JassPlayer>,
        rules: Rules,
    ): String = when (rules.dealerCounterClockwise) {
        true -> players.previous(currentPlayerTurnId).playerId
        false -> players.next(currentPlayerTurnId).playerId
    }

    private fun resolveCardPlay(action: PickUpBribeMechanicAction, table: JassTable): PlayerTurnModel? {
        // The player who took the bribe is named only while they still hold cards; once their hand
        // is empty, null is returned. The tag uses the action's bribe number and a card number
        // fixed at 0. For example, bribe 4 with roundNumber 2 gives
        // v4:EARN_POINTS:bribe_4:number_0:round_2.
        val isBribePickedUp = table.players.requirePlayerById(action.whoGotBribePlayerId).cards.isEmpty()
        if (!isBribePickedUp) {
            return PlayerTurnModel(
                tag = playerTurnTagProvider.earnPointsTag(table.gameInfo.round, action.numberOfBribe, 0),
                playerId = action.whoGotBribePlayerId,
            )
        }

        return null
    }

    private fun resolveSelection(action: PutCardMechanicAction, table: JassTable): PlayerTurnModel? {
        // Only the first id in nextTurnPlayerIds is named, and an empty list returns null. The
        // bribe number comes from the builder's default, round.bribeCountOrZero. The card number
        // is the count of cards already on the table, so with 2 cards down the tag contains
        // number_2.
        if (action.nextTurnPlayerIds.isNotEmpty()) {
            val nextPlayer = table.players.requirePlayerById(action.nextTurnPlayerIds.first())
            val tag = playerTurnTagProvider.earnPointsTag(
                round = table.gameInfo.round,
                cardNumber = table.cardsOnTable.size,
            )
            return PlayerTurnModel(tag, nextPlayer.playerId)
        }

        return null
    }

    private fun resolveSceneAct(action: SceneActMechanicAction, table: JassTable): PlayerTurnModel? {
        // A WAITING_ACT with turn players returns straight out of the method from inside the let
        // block, skipping the scene switch below. The cast throws ClassCastException if the act
        // data is another type. With no turn players, waitingAct is null and control falls to the
        // scene switch. There WAITING_ACT matches neither PLAYER_TURN nor COMBINATION, so an
        // EARN_POINTS or TRADE scene throws IllegalStateException.
        val waitingAct = if (action.actId == "WAITING_ACT") {
            (action.actData as WaitingActData).let {
                if (it.playerTurnIds.isNotEmpty()) {
                    return PlayerTurnModel(
                        playerTurnTagProvider.waitingTag(action.sceneId, table.gameInfo.round),
                        it.describeTurns(),
                    )
                } else {
                    null
                }
            }
        } else {
            null
        }

        // Unknown scene ids, and unknown act ids under EARN_POINTS or TRADE, throw instead of
        // returning null as resolveAction's fallback does.
        return waitingAct ?: when (action.sceneId) {
            "EARN_POINTS" -> when (action.actId) {
                "PLAYER_TURN" -> {
                    val actData = (action.actData as PlayersTurnActData)
                    // describeTurns() is used here as a single player id for the lookup, and the
                    // tag's card number is the number of cards currently on the table.
                    val player = table.players.requirePlayerById(actData.describeTurns())
                    // Here the resolved player's id is named. The TRADE branch passes
                    // describeTurns() through as is.
                    PlayerTurnModel(
                        playerTurnTagProvider.earnPointsTag(
                            table.gameInfo.round, cardNumber = table.cardsOnTable.size),
                        player.playerId
                    )
                }

                "COMBINATION" -> {
                    // For combinations, every player of the act's turn is named. An empty
                    // playerTurnIds list gives null.
                    val actData = (action.actData as CombinationActData)
                    if (actData.playerTurnIds.isNotEmpty())
                        PlayerTurnModel(
                            playerTurnTagProvider.sceneCombinationTag(
                                action.sceneId,
                                table.gameInfo.round,
                                actData.combinationType,
                            ),
                            actData.playerTurnIds,
                        )
                    else null
                }

                else -> throw IllegalStateException("getSceneActPlayerTurn: Can't support this scene action $action")
            }

            "TRADE" -> when (action.actId) {
                "PLAYER_TURN" -> {
                    val actData = (action.actData as PlayersTurnActData)
                    // The trade tag depends on the player's circle count, so the player must be
                    // looked up before the tag can be built.
                    val player = table.players.requirePlayerById(actData.describeTurns())
                    PlayerTurnModel(
                        playerTurnTagProvider.tradeTag(
                            table.gameInfo.round, player),
                        actData.describeTurns(),
                    )
                }

                "COMBINATION" -> {
                    val actData = (action.actData as CombinationActData)
                    // This follows the same rule as the EARN_POINTS combination branch, but the
                    // scene id TRADE goes into the combination tag, so the two scenes give
                    // distinct tags.
                    if (actData.playerTurnIds.isNotEmpty())
                        PlayerTurnModel(
                            playerTurnTagProvider.sceneCombinationTag(
                                action.sceneId,
                                table.gameInfo.round,
                                actData.combinationType,
                            ),
                            actData.playerTurnIds,
                        )
                    else null
                }

                else -> throw IllegalStateException("getSceneActPlayerTurn: Can't support this scene action $action")
            }

            else -> throw IllegalStateException("getSceneActPlayerTurn: Can't support this scene $action")
        }
    }

    /**
     * Only four scene ids produce a turn, and any other scene start returns null.
     */
    private fun resolveSceneStart(action: SceneMechanicAction, table: JassTable): PlayerTurnModel? {
        return when (action.sceneId) {
            "EARN_POINTS" -> {
                // requireNotNull throws IllegalArgumentException when the scene start carries no
                // act id, which resolveSceneAct needs to pick a branch.
                val actId = requireNotNull(action.actId)
                val actData = action.actData
                resolveSceneAct(
                    SceneActMechanicAction(action.sceneId, actId, actData),
                    table,
                )
            }

            "TRADE" -> {
                val actId = requireNotNull(action.actId)
                val actData = action.actData
                resolveSceneAct(
                    SceneActMechanicAction(action.sceneId, actId, actData),
                    table,
                )
            }

            "CHOOSE_PARTNER" -> {
                val actionScene = action.sceneData
                // Any other sceneData type is a BotException. On success the scene's turn players
                // are named.
                if (actionScene is ChoosePartnerSceneData) {
                    PlayerTurnModel(
                        playerTurnTagProvider.choosePartnerTag(table.gameInfo.round),
                        actionScene.playerTurnIds,
                    )
                } else {
                    throw BotException("Required ${ChoosePartnerSceneData::class.simpleName}, " + "current scene is $actionScene")
                }
            }

            "CALC_POINTS" -> {
                val actionScene = action.sceneData
                // The scene's playerTurnIds value is passed through unchanged.
                if (actionScene is CalcPointsScene) {
                    PlayerTurnModel(
                        playerTurnTagProvider.calcPointsTag(table.gameInfo.round),
                        actionScene.playerTurnIds,
                    )
                } else {
                    throw BotException("Required ${CalcPointsScene::class.simpleName}, " + "current scene is $actionScene")
                }
            }

            else -> null
        }
    }

    private fun resolveTurnAction(action: SuitChoiceMechanicAction, table: JassTable): PlayerTurnModel? {
        // A turn is produced only while no suit has been chosen and someone is still to speak. The
        // first next player is named, and the trade tag is built from that player's circle count.
        // Once a suit is set, or the next list is empty, null is returned.
        if (action.suit == null && action.nextTurnPlayerIds.isNotEmpty()) {
            val nextTurnPlayer = table.players.requirePlayerById(action.nextTurnPlayerIds.first())
            return PlayerTurnModel(
                tag = playerTurnTagProvider.tradeTag(table.gameInfo.round, nextTurnPlayer),
                playerId = nextTurnPlayer.playerId,
            )
        }
        return null
    }

}
