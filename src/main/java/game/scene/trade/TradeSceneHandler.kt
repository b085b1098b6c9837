/*
 * Applies a scene action to a table and returns a copy with the action stored in its scene info,
 * plus updated player combinations for player turns and combination acts. onSceneAct checks
 * WAITING_ACT first, then the scene id, then dispatches on the act id to handlePlayerTurn or
 * handleCombination. Each handler checks the act data type and passes combinations through
 * advanceState with the table config and player list. Unsupported scenes, acts or data types raise
 * BotException.
 */
package game.scene.trade

import app.client.jass.JassTable
import app.model.CombinationState
import app.model.advanceState
import app.model.belaFilter
import app.util.mergeWith
import app.util.replaceFirstMatch
import game.mechanics.SceneActInfo
import game.player.idMatcher
import game.player.requirePlayerById
import game.protocol.CombinationActData
import game.protocol.PlayersTurnActData
import errors.BotException

// This class serves as the logic engine for the "TRADE" and "EARN_POINTS" phases of the game.
class TradeSceneHandler {

    // The entry point for processing any action that occurs within the Trade scene.
    // It routes player turns and combinations to the matching handler.
    fun onSceneAct(table: JassTable, action: SceneActInfo): JassTable {

        // WAITING_ACT is recorded before the scene check, so it is accepted in any scene, and
        // players are left as they are.
        if (action.actId == "WAITING_ACT") {
            return table.copy(
                sceneInfo = table.sceneInfo.copy(
                    actId = action.actId,
                    actData = action.actData
                )
            )
        }

        // Only TRADE and EARN_POINTS pass, so a PLAYER_TURN sent in any other scene throws here
        // instead of reaching its handler.
        if (action.sceneId != "TRADE" &&
            action.sceneId != "EARN_POINTS"
        ) {
            throw BotException("onSceneAct: Can't support this scene $action")
        }

        return when (action.actId) {
            "PLAYER_TURN" -> handlePlayerTurn(action, table)
            "COMBINATION" -> handleCombination(action, table)
            else -> throw BotException("onSceneAct: Can't support this act $action")
        }
    }

    /**
     * For each player listed in updatedCombinations, this drops every combination matched by
     * belaFilter and appends that player's listed combinations, each advanced to NOT_VERIFIED.
     * Combinations that belaFilter does not match are kept, and players missing from the map are
     * unchanged.
     */
    @Throws(BotException::class)
    fun handlePlayerTurn(action: SceneActInfo, table: JassTable): JassTable {
        val actData = action.actData
        if (actData !is PlayersTurnActData) {
            throw BotException("Required ${PlayersTurnActData::class.simpleName}, current act is $actData")
        }
        val argsMap = actData.updatedCombinations
        val sceneInfo = table.sceneInfo.copy(
            actId = action.actId,
            actData = action.actData,
        )
        // A null map leaves every player unchanged, so only the scene info is updated.
        val players = if (argsMap == null) {
            table.players
        } else {
            table.players.map { player ->
                if (player.playerId !in argsMap) {
                    player
                } else {
                    player.copy(
                        points = player.points.copy(
                            combinations = player.points.combinations
                                .filterNot { belaFilter(it) }
                                .plus(
                                    elements = argsMap.getValue(player.playerId)
                                        .map {
                                            // advanceState gets the original table.players rather
                                            // than the list being built, so every player's update
                                            // sees the same pre-turn players.
                                            it.advanceState(
                                                player = player,
                                                config = table.config,
                                                players = table.players,
                                                newState = CombinationState.NOT_VERIFIED,
                                            )
                                        }
                                )
                        )
                    )
                }
            }
        }
        return table.copy(
            players = players,
            sceneInfo = sceneInfo,
        )
    }

    /**
     * Advances the announced combinations of a single player to VERIFYING and merges them into
     * that player's existing list.
     */
    @Throws(BotException::class)
    fun handleCombination(action: SceneActInfo, table: JassTable): JassTable {
        val actData = action.actData
        if (actData !is CombinationActData) {
            throw BotException("Required ${CombinationActData::class.simpleName}, current act is $actData")
        }
        val player = table.players.requirePlayerById(
            id = actData.playerId,
        )
        val combinations = actData.combinations.map {
            it.advanceState(
                player = player,
                config = table.config,
                players = table.players,
                newState = CombinationState.VERIFYING,
            )
        }
        // The merge treats two combinations as the same entry when their ids are equal.
        val newPlayer = player.copy(
            points = player.points.copy(
                combinations = player.points.combinations
                    .mergeWith(combinations) { value1, value2 ->
                        value1.id == value2.id
                    }
            )
        )
        val sceneInfo = table.sceneInfo.copy(
            actId = action.actId,
            actData = action.actData,
        )
        // The updated player is put back into the list by matching the same playerId that was used
        // for the lookup.
        val players = table.players.replaceFirstMatch(newPlayer, idMatcher(player.playerId))
        return table.copy(
            players = players,
            sceneInfo = sceneInfo,
        )
    }
}
