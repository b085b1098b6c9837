package app.state.actions

/**
 * The local player puts a card: a [CombinationSelection] with nothing accepted or declined yet. It is validated,
 * then the combination middleware settles its combinations before the card is played.
 */
typealias CombinationAction = CombinationSelection
