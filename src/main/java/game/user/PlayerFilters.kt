package game.user

/*
 * Each predicate reads the option its finders stand for: the suit chooser (findOnlyReadyPlayer,
 * filterReady), the taker of the last trick (findOnlyBidder), the game winners (filterInactive)
 * and the game creator (findOnlyQualifiedPlayer).
 */
val isSeated: (JassPlayer) -> Boolean = { it.options.isChoseSuit }
/**
 * Typed on PlayablePlayer so it works for any player type, not only JassPlayer.
 */
val isActivePlayer: (PlayablePlayer) -> Boolean = { it.isActive }
val isReady: (JassPlayer) -> Boolean = { it.options.isGotBribe }
val isLeader: (JassPlayer) -> Boolean = { it.options.isGameWinner }
val isBidder: (JassPlayer) -> Boolean = { it.options.isGameCreator }
val hasQuestion: (JassPlayer) -> Boolean = { it.options.isEnabled() }
val isSkipped: (JassPlayer) -> Boolean = { !it.options.isCircleNotStarted }
val isAnnounced: (JassPlayer) -> Boolean = { it.options.isChoseSuit }

// Orders players by their player number.
val SEAT_ORDER: Comparator<JassPlayer> =
    Comparator { first, second -> first.options.playerNumber - second.options.playerNumber }

/**
 * single throws when no player or more than one player matches, so callers must expect exactly
 * one.
 */
fun <T : PlayablePlayer> List<T>.findOnlyActivePlayer(): T = single(isActivePlayer)
fun List<JassPlayer>.findOnlyReadyPlayer(): JassPlayer = single(isSeated)
fun List<JassPlayer>.findOnlyBidder(): JassPlayer = single(isReady)

fun List<JassPlayer>.filterReady() = filter(isSeated)
fun List<JassPlayer>.filterBidders() = filter(hasQuestion)
fun List<JassPlayer>.filterInactive() = filter(isLeader)
fun List<JassPlayer>.filterSkipped() = filter(isSkipped)
fun List<JassPlayer>.filterAnnouncing() = filter(isAnnounced)
fun <T : PlayablePlayer> List<T>.filterActivePlayers() = filter(isActivePlayer)
/**
 * Throws unless exactly one player matches, like the other find functions.
 */
fun List<JassPlayer>.findOnlyQualifiedPlayer(): JassPlayer = single(isBidder)
