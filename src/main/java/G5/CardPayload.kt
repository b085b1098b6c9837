package G5

/**
 * Extra data the host sends with a played card.
 */
interface CardPayload
