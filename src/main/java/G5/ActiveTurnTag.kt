package G5

import app.card.rank.Card

/**
 * The card the local player is playing, with the host's payload, while its combinations are settled.
 */
data class ActiveTurnTag(val card: Card, val payload: CardPayload?)
