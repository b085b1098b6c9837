/*
 * Sealed interface combining Player, Action and VersionedTag, implemented by the tagged client
 * actions.
 */
package G9

import game.player.Player
import app.redux.Action
import game.reason.VersionedTag

sealed interface PlayerAction :
    Player,
    Action,
    VersionedTag
