package app.state.actions

import app.redux.Action

/**
 * Expectant bookkeeping: an expectant is added ([ExpectantEvent]), finished ([DiscardCardAction]) or its
 * stage passed ([PassAction]).
 */
sealed class CardAction : Action
