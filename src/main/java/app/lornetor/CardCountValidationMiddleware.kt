/*
 * Checks the card counts in scene actions against the round's configured sizes before passing the
 * actions on. While the state is active and the scene id marks a scene with cards, each kind of
 * scene data is compared with a count derived from the rules. Mismatches are written to the logger
 * under "Validation". Nothing is changed or blocked, and the action always goes on to next.
 */
package app.lornetor

import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.player.requirePlayerById
import game.scene.isSceneWithCards
import game.state.GameState
import logging.Logger
import game.mechanics.SceneMechanicAction
import game.protocol.EarnPointsClientScene
import game.protocol.EarnPointsMapClientScene
import game.protocol.TradeClientScene
import game.protocol.TradeMapClientScene

fun createValidationMiddleware(
    logger: Logger
) = object : Middleware<GameState> {

    override fun accepts(action: Action) = action is SceneMechanicAction

    override fun intercept(
        store: Store<GameState>, next: (Action) -> Unit, action: Action
    ) {

        // The cast relies on intercept receiving only the actions that accepts lets through.
        val sceneAction = action as SceneMechanicAction
        val state = store.state
        if (
            state.isActive &&
            sceneAction.sceneId.isSceneWithCards) {

            when (val t = sceneAction.sceneData) {
                is TradeMapClientScene -> {

                    val playersCount = t.playersCards.keys.size
                    // The expected total is dealerInitialCardsCount per player. For example, 9 cards and 4
                    // players give 36.
                    val configCount = state.round.config.rules.dealerInitialCardsCount * playersCount
                    // Flattening merges every player's cards, so only the overall total is
                    // compared and not each player's share.
                    val amountOfCards = t.playersCards.map { it.value }.flatten().size
                    if (amountOfCards != configCount) logger.d(
                        from = "Validation",
                        message = "Not valid cards count for TradeSceneData, count: $configCount" +
                            t.playersCards.mapValues { it.value.map { card -> card.rank } },
                    )
                }
                is TradeClientScene -> {

                    val cardsForUser = t.playerCards
                    val choosedUser = cardsForUser

                    // A single player's trade hand must match dealerInitialCardsCount exactly.
                    val configCount = state.round.config.rules.dealerInitialCardsCount
                    if (choosedUser.size != configCount) logger.d(
                        from = "Validation",
                        message = "Not valid cards count for TradeClientScene, count: $configCount, " +
                            choosedUser.map { it.rank },
                    )
                }
                is EarnPointsMapClientScene -> {

                    // each player's scene cards together with the cards they already hold
                    val playersCards = t.playersCards.mapValues { (playerId, cards) ->
                        cards + state.round.players.requirePlayerById(playerId).cards
                    }
                    val playersCount = t.playersCards.keys.size
                    // The count is taken after the held cards are added. For example, a hand size
                    // of 9 and 3 players expect 27 cards.
                    val configCount = state.round.config.playerHandSize * playersCount
                    val amountOfCards = playersCards.map { it.value }.flatten().size
                    if (amountOfCards != configCount) logger.d(
                        from = "Validation",
                        message = "Not valid cards count for EarnPointsSceneData, count: $configCount" +
                            playersCards.mapValues { it.value.map { card -> card.rank } },
                    )
                }
                is EarnPointsClientScene -> {

                    val cardsForUser = t.playerCards
                    // The held cards come from the first player in the round's list.
                    val choosedUser = cardsForUser + state.round.players.first().cards

                    // Combinations with null cards, or null combinations, add nothing. An empty
                    // list passes the all check below, so the count check still runs.
                    val combinationCards = t.combinations
                        ?.map { it.cards ?: emptyList() }
                        ?.flatten()
                        ?: emptyList()
                    if (!combinationCards.all { it in choosedUser }) logger.d(
                        from = "Validation",
                        message = "Not valid combinations for EarnPointsClientScene, " + combinationCards,
                    ) else {

                        // The hand size is checked only when every combination card is among the
                        // player's cards.
                        val configCount = state.round.config.playerHandSize
                        if (choosedUser.size != configCount) logger.d(
                            from = "Validation",
                            message = "Not valid cards count for EarnPointsClientScene, count: $configCount, " +
                                choosedUser.map { it.rank },
                        )
                    }
                }
                // any other scene data is reported as well
                else -> logger.d(
                    from = "Validation",
                    message = true.toString(),
                )
            }
        }

        // Every path reaches this line, so validation only logs and never stops the action.
        next(sceneAction)
    }
}
