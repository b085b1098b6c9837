/*
 * Subclassing TypeReference keeps the PointsInteractor type argument available at runtime.
 */
package app.jass.client

import games.jass.logic.domain.interactors.points.PointsInteractor
import org.kodein.type.TypeReference

class PointsInteractorToken : TypeReference<PointsInteractor>()
