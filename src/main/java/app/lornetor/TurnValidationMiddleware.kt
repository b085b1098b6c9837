/*
 * Guards turn-related actions in a redux-style store with three middleware factories: one for turn
 * assignments, one for player moves and one for turn-ending reducible actions. Each middleware
 * runs its checks only when isEnabledForAll accepts its conditions; otherwise it forwards the
 * action unchanged. The move and end-turn checks run in the same order. First the sender must be
 * among the live players. Then, if engineLogicConfig.validateFromClientActionTags is set, the
 * action's tag, or a fallback tag from tagProvider, must equal the sender's state tag. A failed
 * check logs, may dispatch an ErrorToClientAction to the sender, and does not call next.
 */
package app.lornetor

import game.action.ActionDeliveryPayload
import game.action.ErrorToClientAction
import app.concurrency.IdGenerator
import app.config.EngineLogicConfig
import app.error.ErrorState
import game.state.GameState
import logging.Logger2
import game.mechanics.NextTurnPlayers
import game.mechanics.reduce
import game.mechanics.ReducibleAction
import game.user.JassPlayer
import game.player.filterLive
import game.player.requirePlayerById
import game.reason.VersionedTag.Companion.isVersionMatch
import game.reason.ErrorResult
import game.reason.VersionedTag
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import app.tag.TagGenerator
import G9.PlayerAction

class TurnValidationMiddleware(
    private val tagProvider: TagGenerator,
    private val sendErrorToClient: Boolean,
    private val engineLogicConfig: EngineLogicConfig,
    private val logger: Logger2,
    private val idsProvider: IdGenerator
) {
    fun createSetTurnMiddleware(
        enableCheckWhen: List<CheckCondition<NextTurnPlayers>> = emptyList()
    ) = object: Middleware<GameState> {
        override fun accepts(action: Action) = action is NextTurnPlayers

        override fun intercept(
            store: Store<GameState>,
            next: (Action) -> Unit,
            action: Action
        ) {
            val nextTurnAction = action as NextTurnPlayers
            if (!isEnabledForAll(enableCheckWhen, store.state, nextTurnAction)) {
                next(action)
                return
            }
            // playerWithTurn is the first live player, in table order, whose id appears anywhere
            // in nextTurnPlayerIds; if none of the listed players is live, the action passes
            // unchecked.
            val players = store.state.jassTable.players.filterLive()
            val playerWithTurn = players.firstOrNull {
                nextTurnAction.nextTurnPlayerIds.contains(it.playerId)
            }

            if (playerWithTurn == null) {
                next(nextTurnAction)
                return
            }

            // Reached only when nextTurnPlayerIds is non-empty, because an empty list leaves
            // playerWithTurn null and the action was already forwarded.
            val expectedPlayer = players.firstOrNull { it.playerId == nextTurnAction.nextTurnPlayerIds.first() }

            // Example: nextTurnPlayerIds = [B, A] with table order A, B, both live; playerWithTurn
            // is A but the expected player is B, so the action is logged and dropped.
            if (playerWithTurn.playerId != expectedPlayer?.playerId
                || playerWithTurn.state.tag != expectedPlayer?.state?.tag
            ) {
                val expectedInfo = players.map { it.playerId to it.state.tag }
                log(
                    action = action,
                    message = "Player turn is already set: expected = $expectedInfo, actual = ${nextTurnAction.nextTurnPlayerIds}",
                    reason = ErrorResult.ErrorType.WRONG_PLAYER_TURN
                )
                // This rejection is only logged; no error is sent to any client.
                return
            }
            next(nextTurnAction)
        }
    }

    fun createMoveMiddleware(
        enableCheckWhen: List<CheckCondition<PlayerAction>> = emptyList()
    ) = object: Middleware<GameState> {
        override fun accepts(action: Action) = action is PlayerAction

        override fun intercept(
            store: Store<GameState>,
            next: (Action) -> Unit,
            action: Action
        ) {
            val moveAction = action as PlayerAction
            if (!isEnabledForAll(enableCheckWhen, store.state, moveAction)) {
                next(action)
                return
            }
            val table = store.state.jassTable
            val players = table.players.filterLive()
            // The sender is looked up among all players, not only live ones, so a sender who is
            // not live is found here and then rejected by validatePlayerTurnInstance.
            val actionSender = table.players.requirePlayerById(moveAction.playerId)

            if (validatePlayerTurnInstance(store, players, actionSender, action)) {
                return
            }

            // The fallback lambda is evaluated only when the action carries no usable tag of its
            // own.
            if (engineLogicConfig.validateFromClientActionTags) {
                if (validateTurnTag(
                        store,
                        players,
                        actionSender,
                        action,
                        { tagProvider.actionTag(action, table) })
                ) return
            }

            next(moveAction)
        }
    }

    fun createEndTurnMiddleware(
        enableCheckWhen: List<CheckCondition<ReducibleAction>>
    ) = object: Middleware<GameState> {
        override fun accepts(action: Action) = action is ReducibleAction

        override fun intercept(
            store: Store<GameState>,
            next: (Action) -> Unit,
            action: Action
        ) {
            val reducibleAction = action as ReducibleAction
            val table = store.state.jassTable
            // When reduce yields no player, the action is forwarded before the enable conditions
            // are even evaluated.
            val turnPlayer = reducibleAction.reduce(table.players)

            if (turnPlayer == null || !isEnabledForAll(enableCheckWhen, store.state, reducibleAction)) {
                next(reducibleAction)
                return
            }
            val players = table.players.filterLive()

            if (validatePlayerTurnInstance(store, players, turnPlayer, action)) {
                return
            }

            if (engineLogicConfig.validateFromClientActionTags) {
                if (validateTurnTag(
                        store,
                        players,
                        turnPlayer,
                        action,
                        { tagProvider.answerTag(action, table) },
                        sendErrorToClient
                    )
                ) return
            }
            next(action)
        }
    }

    /**
     * Returns true when the caller must stop, meaning actionSender is not in the given list; an
     * empty list rejects every sender.
     */
    private fun validatePlayerTurnInstance(store: Store<GameState>, playersWithTurn: List<JassPlayer>, actionSender: JassPlayer, action: Action): Boolean {
        val player = playersWithTurn.find { it.playerId == actionSender.playerId }
        if (player != null) {
            return false
        }
        val expectedInfo = playersWithTurn.map { it.playerId to it.state.tag }
        val message = "Is not player turn:expected = $expectedInfo, actual = ${actionSender.playerId}"

        // The log below is written either way; only the client error depends on the constructor
        // flag.
        if (sendErrorToClient) {
            store.reportError(
                actionSender.playerId, message, ErrorResult.ErrorType.WRONG_PLAYER_TURN
            )
        }
        log(
            action = action,
            message = message,
            reason = ErrorResult.ErrorType.WRONG_PLAYER_TURN
        )
        return true
    }

    private fun validateTurnTag(
        store: Store<GameState>,
        playersWithTurn: List<JassPlayer>,
        actionSender: JassPlayer,
        action: Action,
        fallbackTag: () -> String?,
        sendErrorToClient: Boolean = true
    ): Boolean {
        // Only VersionedTag actions supply a tag, which is first migrated against the current
        // round. A migrated tag whose version does not match "v4" is logged without an error type
        // and discarded, so the check falls back to fallbackTag.
        val receivedTag = (action as? VersionedTag)?.tag
            ?.let { tag -> tagProvider.migrateTag(tag, store.state.jassTable.gameInfo.round) }
        val actionTag = if (receivedTag != null && !receivedTag.isVersionMatch("v4")) {
            val expectedTagInfo = playersWithTurn.map { it.playerId to receivedTag }
            val currentTagInfo = playersWithTurn.map { it.playerId to it.state.tag }
            val message = "Wrong version for IdempotencyTag:expected = $expectedTagInfo, actual =  $currentTagInfo"
            log(
                action = action,
                message = message,
                reason = null
            )
            null
        } else {
            receivedTag
        }

        // fallbackTag may also return null; a null expectedTag then fails the comparison below
        // against any non-null sender tag.
        val expectedTag = actionTag ?: fallbackTag()
        val tag = actionSender.state.tag

        // A sender without a tag is rejected whatever tag was expected.
        if (tag == null) {
            val expectedInfo = playersWithTurn.map { it.playerId to expectedTag }
            val currentTagInfo = playersWithTurn.map { it.playerId to it.state.tag }
            val message = "Turn tag is null:expected = $expectedInfo, actual =  $currentTagInfo"
            if (sendErrorToClient) {
                store.reportError(
                    actionSender.playerId, message, ErrorResult.ErrorType.WRONG_PLAYER_TURN
                )
            }
            log(
                action = action,
                message = message,
                reason = ErrorResult.ErrorType.WRONG_PLAYER_TURN)
            return true
        }

        // Example: the sender's tag is X and the action carries a v4 tag that migrates to X, so
        // the check passes; if it migrates to Y, the action is rejected.
        if (expectedTag != tag) {
            val expectedTagInfo = playersWithTurn.map { it.playerId to expectedTag }
            val currentTagInfo = playersWithTurn.map { it.playerId to it.state.tag }
            val message = "Wrong turn tag:expected = $expectedTagInfo, actual =  $currentTagInfo"
            if (sendErrorToClient) {
                store.reportError(
                    actionSender.playerId, message, ErrorResult.ErrorType.WRONG_PLAYER_TURN
                )
            }
            log(
                action = action,
                message = message,
                reason = ErrorResult.ErrorType.WRONG_PLAYER_TURN
            )
            return true
        }
        return false
    }

    /**
     * Builds an error addressed only to playerId, with a fresh aid from idsProvider, and hands it
     * to the store's dispatcher rather than next. The rejected action itself is still not
     * forwarded.
     */
    private fun Store<GameState>.reportError(
        playerId: String,
        message: String,
        reason: ErrorResult.ErrorType
    ) {
        val errorAction = ErrorToClientAction(
            error = ErrorState(
                message = message,
                reason = ErrorResult(reason)
            ),
            deliveryPayload = ActionDeliveryPayload.create(
                aid = idsProvider.generate(),
                table = state.jassTable,
                sendToPlayerId = playerId)
        )
        dispatcher(errorAction)
    }

    /**
     * Logs at debug under the "Validation" tag and attaches an ErrorResult only when a reason is
     * given; the version-mismatch log in validateTurnTag passes none.
     */
    private fun log(action: Action, message: String, reason: ErrorResult.ErrorType?) {
        logger.d(
            "Validation",
            "$message, action: $action",
            null,
            reason?.let { ErrorResult(it) }
        )
    }
}
