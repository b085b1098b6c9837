package game.reason

/**
 * The game ended without an error; the status type's name is its wire key (ProtocolMappers).
 */
data class StatusResult(val statusType: StatusType) : GameReason() {

    enum class StatusType {
        FINISHED,
        GAME_NOT_EXISTS,
    }
}
