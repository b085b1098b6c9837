package app.jass.client

import games.jass.logic.client.domain.interactors.ClientStatisticsInteractor
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the ClientStatisticsInteractor type argument available at
 * runtime.
 */
class ClientStatisticsInteractorToken : TypeReference<ClientStatisticsInteractor>()
