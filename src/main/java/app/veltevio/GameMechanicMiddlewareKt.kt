/*
 * Builds a redux middleware for client actions that first passes each action down the chain and
 * then derives follow-up mechanic actions from the game interactor. It dispatches those follow-ups
 * through the store. The follow-ups are computed from the table as it stood before the action was
 * forwarded. A card play appends the new card to the cards already on the table, and once every
 * player has played it also yields round results and a round resolution. An optional thread check
 * logs its failure and rethrows it only in debug builds.
 */
package app.veltevio

import G9.CardFromClientAction
import G9.ClientAction
import G9.CombinationChoiceFromClientAction
import G9.ExitFromClientAction
import G9.MessageFromClientAction
import G9.PartnerSelectedFromClientAction
import G9.PlayerReadyFromClientAction
import G9.RequestedCardDecksFromClientAction
import G9.SuitChoiceFromClientAction
import app.config.EngineLogicConfig
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.state.GameState
import debug.DebugFlags
import game.mechanics.PlayerConnectionChangedMechanicAction
import game.mechanics.TrumpMechanicAction
import game.mechanics.interactor.GameMechanicLogicInteractor
import game.player.ConnectionState
import game.actions.SceneResultAction
import logging.LogFacade
import logging.Logger2
import table.CardOnTable
import threading.checkNotMainThread

fun createGameMechanicMiddleware(
        gameMechanicLogicInteractor: GameMechanicLogicInteractor,
        logger: Logger2,
        engineLogicConfig: EngineLogicConfig): Middleware<GameState> {
    return object : Middleware<GameState> {

        /**
         * intercept casts the action to ClientAction without checking, so it expects only actions
         * for which this returns true.
         */
        override fun accepts(action: Action): Boolean {
            return action is ClientAction
        }

        override fun intercept(
                store: Store<GameState>,
                next: (Action) -> Unit,
                action: Action) {
            action as ClientAction
            // The check runs only when the config enables it. A failure is always logged, but it
            // is rethrown only in debug builds, so release builds go on handling the action.
            if (engineLogicConfig.validateIfMainThread) {
                try {
                    checkNotMainThread("consumeFromClientActionsMiddleware is called from main thread for action = $action")
                } catch (e: Throwable) {
                    with(LogFacade) { logger.logError(throwable = e) }
                    if (DebugFlags.isDebugBuild()) throw e
                }
            }
            // Captured before next(action), so every follow-up below is computed from the table
            // without this action's effect.
            val table = store.state.jassTable
            next(action)

            // Each branch adds zero or more follow-ups. Message handling adds nothing when the
            // interactor returns null, and any other ClientAction subtype yields an empty list.
            val uponActionList = buildList {
                when (action) {
                    is CardFromClientAction -> {
                        // The new card's index equals the number of cards already down: with two
                        // cards on the table it gets index 2, and the list grows to three.
                        val resultCardsList =
                                table.cardsOnTable +
                                CardOnTable(
                                        action.playerId,
                                        table.cardsOnTable.size,
                                        action.card)
                        add(
                                gameMechanicLogicInteractor.resolveCardsAction(
                                        action,
                                        resultCardsList,
                                        table.players,
                                        table.config))
                        // The trick is complete when the list length reaches the mode's player
                        // count. For example, with four players the fourth card adds round
                        // results, only if they are non-null, and then the round resolution, both
                        // after the card resolution.
                        if (resultCardsList.size == table.config.playersMode.playersCount) {
                            gameMechanicLogicInteractor.collectRoundResults(
                                    action,
                                    table.gameInfo.round,
                                    resultCardsList,
                                    table.players,
                                    table.config)
                                    ?.let(::add)
                            add(
                                    gameMechanicLogicInteractor.resolveRoundAction(
                                            action,
                                            table.gameInfo.round,
                                            resultCardsList,
                                            table.players,
                                            table.config))
                        }
                    }
                    is SuitChoiceFromClientAction -> {
                        val result = gameMechanicLogicInteractor.resolveAction(
                                action,
                                table.players,
                                table.config)
                        add(result)
                        val trump = result.suit
                        // A trump mechanic action follows the choice result only when the result
                        // carries a suit.
                        if (trump != null) add(TrumpMechanicAction(trump))
                    }
                    is CombinationChoiceFromClientAction -> add(
                            gameMechanicLogicInteractor.handleTableAction(
                                    action,
                                    table))
                    is MessageFromClientAction ->
                            gameMechanicLogicInteractor.handleMessage(action, table.players)
                                    ?.let(::add)
                    is PartnerSelectedFromClientAction -> add(
                            gameMechanicLogicInteractor.handleTeamSplit(action, table.players))
                    is PlayerReadyFromClientAction -> add(
                            gameMechanicLogicInteractor.handleRequest(action))
                    is RequestedCardDecksFromClientAction -> add(
                            SceneResultAction(table.sceneInfo.sceneId))
                    is ExitFromClientAction -> add(
                            PlayerConnectionChangedMechanicAction(action.playerId, ConnectionState.LEFT))
                }
            }

            // Follow-ups are dispatched in list order, only after next(action) has returned.
            uponActionList.forEach(store.dispatcher)
        }
    }
}
