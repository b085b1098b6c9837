/*
 * Subclassing TypeReference keeps the LastCardInteractor type argument available at runtime.
 */
package app.jass.client

import games.jass.logic.domain.interactors.bot.LastCardInteractor
import org.kodein.type.TypeReference

class LastCardInteractorToken : TypeReference<LastCardInteractor>()
