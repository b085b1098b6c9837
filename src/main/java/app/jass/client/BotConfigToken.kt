/*
 * Subclassing TypeReference keeps the EngineBotConfig type argument available at runtime.
 */
package app.jass.client

import app.config.EngineBotConfig
import org.kodein.type.TypeReference

class BotConfigToken : TypeReference<EngineBotConfig>()
