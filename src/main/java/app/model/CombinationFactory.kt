/*
 * Builds CombinationDetails values, each with a new id from the injected IdGenerator, in three
 * shapes: cards only, points with a chosen state, or everything at once. In every shape the final
 * reason field is null; createWithCards and createFull start as NOT_VERIFIED, while createScored
 * takes the caller's state.
 */
package app.model

import app.card.rank.Card
import app.concurrency.IdGenerator
import reason.CombinationReason

class CombinationFactory(internal val idsProvider: IdGenerator) {

    fun createWithCards(type: CombinationType, cards: List<Card>): CombinationDetails {
        return CombinationDetails(createId(), type, CombinationState.NOT_VERIFIED, emptySet(), cards, null, null, null)
    }

    fun createScored(
        type: CombinationType,
        state: CombinationState,
        point: Int
    ): CombinationDetails {
        // The scored form keeps no cards, reasons or player number, only the state and the points.
        return CombinationDetails(createId(), type, state, emptySet(), null, point, null, null)
    }

    fun createFull(
        type: CombinationType,
        points: Int,
        numberOfPlayer: Int,
        cards: List<Card>,
        reasons: Set<CombinationReason> = emptySet()
    ): CombinationDetails {
        return CombinationDetails(
            createId(),
            type,
            CombinationState.NOT_VERIFIED,
            reasons,
            cards,
            points,
            numberOfPlayer,
            null
        )
    }
    internal fun createId() = idsProvider.generate()
}
