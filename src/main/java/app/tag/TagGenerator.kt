/*
 * Builds the versioned turn-tag strings that identify a point in a game, and upgrades v3 tags to
 * the current format. Each tag starts with the VERSION_4 prefix, then a scene name and details,
 * and ends with the round number, all joined by colons. actionTag maps client player actions and
 * answerTag maps mechanics answer actions onto the same builders. Both read the round, scene and
 * cards on the table from the JassTable, and both return null for types they do not cover.
 */
package app.tag

import app.client.jass.JassTable
import app.model.CombinationType
import app.round.Round
import G9.CardFromClientAction
import G9.CombinationChoiceFromClientAction
import G9.PartnerSelectedFromClientAction
import G9.PlayerAction
import G9.PlayerReadyFromClientAction
import G9.RequestedCardDecksFromClientAction
import G9.SuitChoiceFromClientAction
import game.mechanics.CombinationChoiceMechanicAction
import game.mechanics.PlayerReadyMechanicAction
import game.mechanics.PutCardMechanicAction
import game.mechanics.ReducibleAction
import game.mechanics.SceneMechanicAction
import game.mechanics.SuitChoiceMechanicAction
import game.mechanics.TeamsDataMechanicAction
import game.player.requirePlayerById
import game.protocol.CombinationActData
import game.reason.VersionedTag
import game.reason.VersionedTag.Companion.extractVersion
import game.scene.SceneInfo
import game.user.JassPlayer
import logging.Logger2

class TagGenerator internal constructor(private val logger: Logger2) {

    /**
     * RequestedCardDecksFromClientAction uses the literal scene id WAITING, as answerTag does for
     * scene actions.
     */
    fun actionTag(action: PlayerAction, table: JassTable): String? {
        return when (action) {
            is RequestedCardDecksFromClientAction -> waitingTag("WAITING", table.gameInfo.round)
            is PartnerSelectedFromClientAction -> choosePartnerTag(table.gameInfo.round)
            is SuitChoiceFromClientAction -> {
                val player = table.players.requirePlayerById(action.playerId)
                tradeTag(table.gameInfo.round, player)
            }

            is CombinationChoiceFromClientAction -> combinationTag(table.sceneInfo, table.gameInfo.round)
            is CardFromClientAction -> earnPointsTag(
                table.gameInfo.round,
                table.gameInfo.round.bribeCountOrZero,
                table.cardsOnTable.size,
            )

            is PlayerReadyFromClientAction -> calcPointsTag(table.gameInfo.round)

            else -> null
        }
    }

    /**
     * Unlike actionTag, an unmatched type is logged before null is returned.
     */
    fun answerTag(answerAction: ReducibleAction, table: JassTable): String? = when (answerAction) {
        is SceneMechanicAction -> waitingTag("WAITING", table.gameInfo.round)
        is TeamsDataMechanicAction -> choosePartnerTag(table.gameInfo.round)
        is SuitChoiceMechanicAction -> tradeTag(
            table.gameInfo.round,
            table.players.requirePlayerById(answerAction.playerId)
        )

        is CombinationChoiceMechanicAction -> combinationTag(table.sceneInfo, table.gameInfo.round)
        is PutCardMechanicAction -> earnPointsTag(
            table.gameInfo.round,
            table.gameInfo.round.bribeCountOrZero,
            table.cardsOnTable.size,
        )

        is PlayerReadyMechanicAction -> calcPointsTag(table.gameInfo.round)
        else -> {
            logger.d(message = "generateTag: can't generate tag for $answerAction")
            null
        }
    }

    fun calcPointsTag(round: Round) = "$VERSION_4:CALC_POINTS:round_${round.roundNumber}"

    /**
     * numberOfBribe defaults to round.bribeCountOrZero, while cardNumber must be given. With bribe
     * 1, 3 cards on the table and roundNumber 2, the result is
     * v4:EARN_POINTS:bribe_1:number_3:round_2.
     */
    fun earnPointsTag(
        round: Round,
        numberOfBribe: Int = round.bribeCountOrZero,
        cardNumber: Int,
    ) = "$VERSION_4:EARN_POINTS:bribe_$numberOfBribe:number_$cardNumber:round_${round.roundNumber}"

    fun choosePartnerTag(round: Round) = "$VERSION_4:CHOOSE_PARTNER:round_${round.roundNumber}"

    /**
     * Returns null, after logging, when the scene's act data is not CombinationActData or has no
     * combination type. The as? cast makes a wrong type yield null instead of throwing.
     */
    fun combinationTag(sceneInfo: SceneInfo, round: Round): String? {
        val combinationActData = sceneInfo.actData as? CombinationActData
        val combinationType = combinationActData?.combinationType
        if (combinationType == null) logger.d(message = "Can't find tag for COMBINATION_ACT $sceneInfo")

        return combinationType?.let { sceneCombinationTag(sceneInfo.sceneId, round, it) }
    }

    fun sceneCombinationTag(sceneId: String, round: Round, type: CombinationType) =
        "$VERSION_4:$sceneId:$COMBINATION_ACT:$type:round_${round.roundNumber}"

    fun waitingTag(sceneId: String, round: Round) = "$VERSION_4:$sceneId:waiting:round_${round.roundNumber}"
    /**
     * Trade tags carry the player's circleCount number, so two trade turns in the same round
     * differ only when that number differs.
     */
    fun tradeTag(round: Round, player: JassPlayer) =
        "$VERSION_4:TRADE:circle_${player.options.circleCount.number}:round_${round.roundNumber}"

    /**
     * Tags already at v4 come back unchanged, as do tags of any version other than v3. For v3, the
     * round suffix is appended according to the first matching scene marker, checked in the listed
     * order. The TRADE and EARN_POINTS forms are appended with no colon in front. For example,
     * v3:CALC_POINTS in round 5 becomes v3:CALC_POINTS:round_5 and then v4:CALC_POINTS:round_5.
     */
    fun migrateTag(tag: String, round: Round): String {
        val version = tag.extractVersion()
        var newTag = tag
        if (version == VERSION_4) return newTag

        if (version == VERSION_3) {
            val t = when {
                tag.contains("CALC_POINTS") -> "$tag:round_${round.roundNumber}"
                tag.contains("CHOOSE_PARTNER") -> "$tag:round_${round.roundNumber}"
                tag.contains("COMBINATION") -> "$tag:round_${round.roundNumber}"
                tag.contains("TRADE:circle_") -> "$tag" + "round_${round.roundNumber}"
                tag.contains("EARN_POINTS:bribe_") -> "$tag" + "round_${round.roundNumber}"

                else -> null
            }
            // The first colon-separated segment is replaced by the v4 prefix and the rest is
            // rejoined. A v3 tag matching no marker is returned as it was, still carrying v3.
            newTag = t?.let {
                val parts = it.split(":")
                "$VERSION_4:" + parts.subList(1, parts.size).joinToString(":")
            } ?: tag
        }

        return newTag
    }

    private companion object {
        private const val VERSION_4 = "v4"
        private const val VERSION_3 = "v3"
        /**
         * COMBINATION_ACT is the segment that sceneCombinationTag places between the scene id and
         * the combination type.
         */
        private const val COMBINATION_ACT = "COMBINATION"
    }
}
