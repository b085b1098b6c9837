/*
 * Sorts players by where their id sits in players; unlisted ids get -1 and sort first.
 */
package game.player

class PlayerOrderComparator(val players: List<String>) : Comparator<Player> {
    override fun compare(a: Player, b: Player): Int {
        return players.indexOf(a.playerId).compareTo(players.indexOf(b.playerId))
    }
}
