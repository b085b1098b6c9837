/*
 * Captures the same PointsInteractor type as PointsInteractorToken, as a separate class.
 */
package app.jass.client

import games.jass.logic.domain.interactors.points.PointsInteractor
import org.kodein.type.TypeReference

class PointsInteractorTypeToken : TypeReference<PointsInteractor>()
