/*
 * Carries a compact game setup: bot level, player and points modes, timeout, rules preset,
 * privacy, chat and bot switches, and optional rules. Equality, hashing and toString are written
 * by hand over all nine fields, so two instances with the same values match as map keys or set
 * members.
 */
package app.game

import app.game2.Rules
import app.game2.RulesSetType

class GameConfigLite(
    val mode: BotLevel,
    val players: PlayersMode,
    val points: PointsMode,
    val timeoutTimeMillis: Int,
    val rulesPreset: RulesSetType,
    val isPrivate: Boolean,
    val isChatEnabled: Boolean,
    val isBotsEnabled: Boolean,
    val rules: Rules?
) {

    /**
     * Fields are checked one by one and the first difference returns false; rules goes through its
     * own equals, and two null rules count as equal.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is GameConfigLite -> false
        mode != other.mode -> false
        players != other.players -> false
        points != other.points -> false
        timeoutTimeMillis != other.timeoutTimeMillis -> false
        rulesPreset != other.rulesPreset -> false
        isPrivate != other.isPrivate -> false
        isChatEnabled != other.isChatEnabled -> false
        isBotsEnabled != other.isBotsEnabled -> false
        rules != other.rules -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = mode.hashCode()
        result = 31 * result + players.hashCode()
        result = 31 * result + points.hashCode()
        result = 31 * result + timeoutTimeMillis
        result = 31 * result + rulesPreset.hashCode()
        result = 31 * result + isPrivate.hashCode()
        result = 31 * result + isChatEnabled.hashCode()
        result = 31 * result + isBotsEnabled.hashCode()
        // Each step multiplies by 31 before adding the next field, so field order changes the
        // result; a null rules adds 0.
        result = 31 * result + (rules?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "ConfigLite(" +
            "mode=$mode, " +
            "players=$players, " +
            "points=$points, " +
            "timeoutTimeMillis=$timeoutTimeMillis, " +
            "rulesPreset=$rulesPreset, " +
            "isPrivate=$isPrivate, " +
            "isChatEnabled=$isChatEnabled, " +
            "isBotsEnabled=$isBotsEnabled, " +
            "rules=$rules" +
            ")"

}
