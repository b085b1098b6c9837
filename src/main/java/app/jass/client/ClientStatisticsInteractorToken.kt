/*
 * Subclassing TypeReference keeps the RoundState type argument available at runtime.
 */
package app.jass.client

import game.flow2.RoundState
import org.kodein.type.TypeReference

class ClientStatisticsInteractorToken : TypeReference<RoundState>()
