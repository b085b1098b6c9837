package game.expectant

/**
 * The expectant of a trick being taken; [bribeId] is the expectant's id.
 */
data class PickUpBribeExpectant(val bribeId: String, val whoGotBribePlayerId: String, val numberOfBribe: Int)
