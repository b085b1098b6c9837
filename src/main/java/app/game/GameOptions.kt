/*
 * Holds per-game toggles and timings: chat, bots, bot bidding level, countdown and bot times in
 * milliseconds, and whether the partner-choice screen shows. Defaults turn chat and bots on, use
 * SUPER_HARD bots, a 1,000 ms countdown and 7,000 ms of bot time. equals, hashCode and toString
 * are hand-written over all six fields.
 */
package app.game

class GameOptions(
    val isEnableChat: Boolean = true,
    val isBotsEnabled: Boolean = true,
    val botIntelligenceLevel: Bidding = Bidding.SUPER_HARD,
    val timeForCountdownMillis: Int = 1_000,
    val timeForBotMillis: Int = 7_000,
    val isEnableChoosePartnerScreen: Boolean = true
) {

    /**
     * An empty companion gives code elsewhere a GameOptions receiver for extension functions or
     * values.
     */
    companion object;

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is GameOptions -> false
        isEnableChat != other.isEnableChat -> false
        isBotsEnabled != other.isBotsEnabled -> false
        botIntelligenceLevel != other.botIntelligenceLevel -> false
        timeForCountdownMillis != other.timeForCountdownMillis -> false
        timeForBotMillis != other.timeForBotMillis -> false
        isEnableChoosePartnerScreen != other.isEnableChoosePartnerScreen -> false
        else -> true
    }

    /**
     * Int timings are added as they are and Booleans through their hashCode, each step scaled by
     * 31, covering the same fields equals compares.
     */
    override fun hashCode(): Int {
        var result = isEnableChat.hashCode()
        result = 31 * result + isBotsEnabled.hashCode()
        result = 31 * result + botIntelligenceLevel.hashCode()
        result = 31 * result + timeForCountdownMillis
        result = 31 * result + timeForBotMillis
        result = 31 * result + isEnableChoosePartnerScreen.hashCode()
        return result
    }

    override fun toString(): String = "Options(" +
            "isEnableChat=$isEnableChat, " +
            "isBotsEnabled=$isBotsEnabled, " +
            "botIntelligenceLevel=$botIntelligenceLevel, " +
            "timeForCountdownMillis=$timeForCountdownMillis, " +
            "timeForBotMillis=$timeForBotMillis, " +
            "isEnableChoosePartnerScreen=$isEnableChoosePartnerScreen" +
            ")"

}
