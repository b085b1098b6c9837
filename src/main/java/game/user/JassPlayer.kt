package game.user

import app.card.rank.Card
import app.hand.PlayerHand
import settings.FormSettings
import app.scoring.PlayerPoints
import game.player.GameUserInfo
import game.player.PlayerRound
import game.player.Table

/**
 * Represents a player in the Jass card game.
 *
 * @property userInfo The player's user information
 * @property state The player's current state
 * @property cards The player's current hand of cards
 * @property options The player's current options
 * @property hand The player's current hand
 * @property points The player's points in the game
 */
data class JassPlayer(
    val userInfo: GameUserInfo,
    override val state: PlayerRound,
    override val cards: List<Card> = listOf(),
    val options: FormSettings,
    val hand: PlayerHand = PlayerHand(),
    val points: PlayerPoints = PlayerPoints(),

    ) : Table, PlayablePlayer {

    override val playerId: String get() = userInfo.playerId
    /**
     * Read from options on each access, so it always matches the current options.
     */
    override val isActive: Boolean get() = options.isActive

    /**
     * True only for a non-bot whose connection is present and reports connected; a missing
     * connection or state gives false.
     */
    @Suppress("SimplifyBooleanWithConstants")
    fun isTurnReady(): Boolean =
        (userInfo.isBot == false) && (state.connection?.state?.isConnected == true)


    /**
     * Leaves out the cards entry when the list is empty; every other field always prints, e.g.
     * JassPlayer(userInfo=..., state=..., options=..., hand=..., points=...).
     */
    override fun toString(): String =
        listOfNotNull(
            "userInfo=$userInfo",
            "state=$state",
            cards.takeIf { it.isNotEmpty() }?.let { "cards=$cards" },
            "options=$options",
            "hand=$hand",
            "points=$points",
        ).joinToString().let { "JassPlayer($it)" }

    companion object Factory {
        /**
         * Starts the player with no cards and default points; shuffling stays off unless
         * requested.
         */
        fun create(
            userInfo: GameUserInfo,
            playerNumber: Int,
            isGameCreator: Boolean,
            isShuffleCards: Boolean = false,
            state: PlayerRound,
            hand: PlayerHand = PlayerHand(),
        ): JassPlayer =
            JassPlayer(
                userInfo = userInfo,
                state = state,
                options = FormSettings(
                    isGameCreator = isGameCreator,
                    playerNumber = playerNumber,
                    isShuffleCards = isShuffleCards,
                ),
                hand = hand,
            )
    }
}
