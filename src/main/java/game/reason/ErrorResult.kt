package game.reason

/**
 * The game stopped on an error of the given type. The type's name is its wire key (ProtocolMappers).
 */
data class ErrorResult(val errorType: ErrorType) : GameReason() {

    enum class ErrorType {
        INTERNAL_ERROR,
        WRONG_PLAYER_TURN,
        GAME_NOT_EXISTS,
        PLAYER_DISCONNECTED,
    }
}
