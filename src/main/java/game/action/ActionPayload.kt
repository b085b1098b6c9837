/*
 * Holds the context of an action taken by one user at a table: the action id, the table id, the
 * table's creator, the acting player and a supplier of the seating order. The table-based
 * constructor finds the creator through findOnlyQualifiedPlayer. It captures the table in the
 * supplier, so the order is computed from the table's players each time the supplier is called,
 * not when the payload is built.
 */
package game.action

import app.client.jass.JassTable
import app.util.cycleFromItem
import game.user.findOnlyQualifiedPlayer

sealed class ActionPayload {

    class UserActionPayload(
        val aid: String,
        val tableId: String,

        val gameCreatorPlayerId: String,
        val playerId: String,
        val playersOrder: () -> List<String>
    ) : ActionPayload() {
        constructor(aid: String, table: JassTable, playerId: String) : this(
            aid = aid,
            tableId = table.tableId,
            gameCreatorPlayerId = table.players.findOnlyQualifiedPlayer().playerId,
            playerId = playerId,
            playersOrder = { orderedPlayers(table, playerId) }
        )

        companion object {
            // Reorders the table's player ids with cycleFromItem, anchored at playerId.
            private fun orderedPlayers(table: JassTable, playerId: String): List<String> =
                table.players
                    .map { it.playerId }
                    .cycleFromItem(playerId)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserActionPayload) return false

            if (aid != other.aid) return false
            if (tableId != other.tableId) return false
            if (gameCreatorPlayerId != other.gameCreatorPlayerId) return false
            if (playerId != other.playerId) return false
            // Lambdas compare by reference. Two payloads built separately from the same table are
            // therefore not equal, even when every other field matches.
            if (playersOrder != other.playersOrder) return false

            return true
        }

        override fun hashCode(): Int {
            var result = aid.hashCode()
            result = 31 * result + tableId.hashCode()
            result = 31 * result + gameCreatorPlayerId.hashCode()
            result = 31 * result + playerId.hashCode()
            result = 31 * result + playersOrder.hashCode()
            return result
        }

        override fun toString() =
            listOfNotNull(
                """aid=$aid""",
                """tableId=$tableId""",
                """gameCreatorPlayerId=$gameCreatorPlayerId""",
                """playerId=$playerId""",
                """playersOrder=$playersOrder"""
            ).joinToString()
                .let { "UserActionPayload($it)" }
    }
}
