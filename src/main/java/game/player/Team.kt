/*
 * Groups player ids into a team, keeping them in the order given.
 */
package game.player

data class Team(val playerIds: List<String>)
