/*
 * Subclassing TypeReference keeps the PlayerTurnTagProvider type argument available at runtime.
 */
package app.jass.client

import games.jass.logic.domain.interactors.turn.PlayerTurnTagProvider
import org.kodein.type.TypeReference

class PlayerTurnTagProviderToken : TypeReference<PlayerTurnTagProvider>()
