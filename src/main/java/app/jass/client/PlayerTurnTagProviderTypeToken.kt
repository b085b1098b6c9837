/*
 * Captures the same PlayerTurnTagProvider type as PlayerTurnTagProviderToken, as a separate class.
 */
package app.jass.client

import games.jass.logic.domain.interactors.turn.PlayerTurnTagProvider
import org.kodein.type.TypeReference

class PlayerTurnTagProviderTypeToken : TypeReference<PlayerTurnTagProvider>()
