package app.state.actions

import app.model.Combination

/**
 * Offers [combinations] to the local player, with the ones accepted and declined so far.
 */
data class OfferCombinationsAction(
    val combinations: List<Combination>,
    val accepted: List<Combination>?,
    val declined: List<Combination>?,
) : ClientAction()
