/*
 * Adds an isActive flag to Player, which the active-player filters select on.
 */
package game.user

import game.player.Player

interface PlayablePlayer : Player {
    val isActive: Boolean
}
