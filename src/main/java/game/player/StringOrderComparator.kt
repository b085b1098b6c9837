/*
 * Same ordering for plain id strings; ids not in players sort first.
 */
package game.player

class StringOrderComparator(val players: List<String>) : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        return players.indexOf(a).compareTo(players.indexOf(b))
    }
}
