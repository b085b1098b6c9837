/*
 * Maps an expectant's action to the client-state object for its kind, copying the expectant's id
 * into each one, and offers that mapping as a top-level function and as an extension.
 */
package game.expectant

import game.mechanics.CombinationChoiceMechanicAction
import game.mechanics.PickUpBribeMechanicAction
import game.mechanics.RestartGameMechanicAction
import game.mechanics.TeamsDataMechanicAction
import game.mechanics.TrumpMechanicAction
import game.mechanics.WinnerCombinationsMechanicAction

/**
 * Turns an expectant into the state the client shows for its action: [RestartGameState], [Expectant2]
 * (trump), [ExpectantCombination], [TradeExpectantState], [TeamData] or [PickUpBribeExpectant]. The caller
 * names the state it expects; another action type throws.
 */
object ExpectantUnwrapper {
    @Suppress("UNCHECKED_CAST")
    fun <S> unwrap(expectant: Expectant<*>): S {
        val id = expectant.id
        // The branch is chosen by the action's runtime type: a TrumpMechanicAction becomes an
        // Expectant2 with the expectant's id and the action's suit. Any other action throws
        // IllegalArgumentException.
        val state: Any = when (val action = expectant.action) {
            is RestartGameMechanicAction -> RestartGameState(id, action.reason)
            is TrumpMechanicAction -> Expectant2(id, action.suit)
            is CombinationChoiceMechanicAction ->
                ExpectantCombination(id, action.currentTurnPlayerId, action.isAnnounced, action.combinations)
            is WinnerCombinationsMechanicAction -> TradeExpectantState(id, action.winnerCombinations)
            is TeamsDataMechanicAction -> TeamData(id, action.team1, action.team2)
            is PickUpBribeMechanicAction -> PickUpBribeExpectant(id, action.whoGotBribePlayerId, action.numberOfBribe)
            else -> throw IllegalArgumentException("Expectant has no client state: $expectant")
        }
        // Erasure leaves this cast unchecked, so a wrong S is not caught here; it fails with
        // ClassCastException where the caller uses the result.
        return state as S
    }
}

fun <S> unwrap(expectant: Expectant<*>): S = ExpectantUnwrapper.unwrap(expectant)

/**
 * JvmName keeps this extension's JVM signature apart from the top-level unwrap, which takes the
 * same parameter.
 */
@JvmName("unwrapExpectant")
fun <S> Expectant<*>.unwrap(): S = ExpectantUnwrapper.unwrap(this)
