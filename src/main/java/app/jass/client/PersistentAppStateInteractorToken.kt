package app.jass.client

import games.jass.logic.client.domain.interactors.PersistentAppStateInteractor
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the PersistentAppStateInteractor type argument available at
 * runtime.
 */
class PersistentAppStateInteractorToken : TypeReference<PersistentAppStateInteractor>()
