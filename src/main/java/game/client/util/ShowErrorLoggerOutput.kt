/*
 * A logging facade whose warning reporting and game-client target can be changed at runtime.
 */
package game.client.util

import logging.LogFacade
import games.jass.client.GameClient

interface ShowErrorLoggerOutput : LogFacade {
    fun setSkipWarnings(skipWarnings: Boolean)
    fun setGameClientProvider(provider: (() -> GameClient?)?)
}
