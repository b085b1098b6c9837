/*
 * Describes where one action should go: a table, an action id, players to include and exclude, and
 * a delivery type. The factory builds the single-recipient USER case. Equality, hashing and text
 * output treat the player arrays by content, not by array identity.
 */
package game.action

import app.client.jass.JassTable

class ActionDeliveryPayload(
    val tableId: String,
    val aid: String,
    val includePlayers: Array<String>,
    val excludePlayers: Array<String>,
    val deliveryType: DeliveryType
) {
    companion object {
        /**
         * Targets exactly one player: includePlayers holds only sendToPlayerId, excludePlayers is
         * empty, and the type is fixed to USER.
         */
        fun create(aid: String, table: JassTable, sendToPlayerId: String) =
            ActionDeliveryPayload(
                tableId = table.tableId,
                includePlayers = arrayOf(sendToPlayerId),
                excludePlayers = arrayOf(),
                deliveryType = DeliveryType.USER,
                aid = aid
            )
    }

    /**
     * Arrays compare by identity by default, so contentEquals is needed for two payloads with the
     * same player lists to be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionDeliveryPayload) return false

        if (tableId != other.tableId) return false
        if (aid != other.aid) return false
        if (!includePlayers.contentEquals(other.includePlayers)) return false
        if (!excludePlayers.contentEquals(other.excludePlayers)) return false
        if (deliveryType != other.deliveryType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tableId.hashCode()
        result = 31 * result + aid.hashCode()
        result = 31 * result + includePlayers.contentHashCode()
        result = 31 * result + excludePlayers.contentHashCode()
        result = 31 * result + deliveryType.hashCode()
        return result
    }

    /**
     * Empty player arrays are left out. For example, a create() result prints includePlayers but
     * has no excludePlayers entry.
     */
    override fun toString() = listOfNotNull(
        """id='$tableId'""",
        """aid='$aid'""",
        "includePlayers=${includePlayers.contentToString()}"
            .takeUnless { includePlayers.isEmpty() },
        "excludePlayers=${excludePlayers.contentToString()}"
            .takeUnless { excludePlayers.isEmpty() },
        """deliveryType=$deliveryType"""
    ).joinToString()
        .let { "ActionDeliveryPayload($it)" }
}
