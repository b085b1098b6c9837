/*
 * Subclassing TypeReference keeps the GameController type argument available at runtime.
 */
package app.jass.client

import game.flow2.GameController
import org.kodein.type.TypeReference

class PersistentAppStateInteractorToken : TypeReference<GameController>()
