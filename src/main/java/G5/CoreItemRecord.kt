package G5

/**
 * Where the host drew the played card.
 */
data class CoreItemRecord(val xCoordinate: Float, val yCoordinate: Float) : CardPayload
