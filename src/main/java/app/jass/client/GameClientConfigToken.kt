/*
 * Subclassing TypeReference keeps the GameClientConfig type argument available at runtime.
 */
package app.jass.client

import app.config2.GameClientConfig
import org.kodein.type.TypeReference

class GameClientConfigToken : TypeReference<GameClientConfig>()
