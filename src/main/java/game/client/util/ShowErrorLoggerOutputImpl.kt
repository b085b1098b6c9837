/*
 * Turns error logs, and warning logs when not skipped, into ErrorAction dispatches on the game
 * client obtained from the provider, while debug and info logs are dropped. The skip flag and
 * provider are mutable and read on every call, so the setters affect the next log.
 */
package game.client.util

import app.error.ErrorState
import game.mechanics.ErrorAction
import game.reason.ErrorResult
import game.reason.GameReason
import games.jass.client.GameClient

class ShowErrorLoggerOutputImpl(
    private var skipWarnings: Boolean = true,
    private var gameClientProvider: (() -> GameClient?)? = null,
) : ShowErrorLoggerOutput {

    override fun onDebug(tag: String?, message: String?, t: Throwable?, data: Any?) {}

    override fun onInfo(tag: String?, message: String, data: Any?) {}

    override fun onError(tag: String?, message: String?, t: Throwable?, data: Any?) {
        reportError(message, data)
    }

    override fun onWarn(tag: String?, message: String?, t: Throwable?, data: Any?) {
        if (!skipWarnings) {
            reportError(message, data)
        }
    }

    override fun setSkipWarnings(skipWarnings: Boolean) {
        this.skipWarnings = skipWarnings
    }

    override fun setGameClientProvider(provider: (() -> GameClient?)?) {
        this.gameClientProvider = provider
    }

    private fun reportError(message: String?, data: Any?) {
        // Data that is not a GameReason, including null, becomes an internal-error ErrorResult.
        val reason = data as? GameReason ?: ErrorResult(ErrorResult.ErrorType.INTERNAL_ERROR)
        // With no provider, or a provider that returns null, the error is discarded without being
        // reported.
        gameClientProvider?.invoke()?.runBlock {
            it.dispatcher.invoke(
                ErrorAction(
                    error = ErrorState(
                        message = message,
                        reason = reason
                    )
                )
            )
        }
    }
}
