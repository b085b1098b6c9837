/*
 * Kodein type token capturing PlayerTurnMechanicReducer for lookup by exact type.
 */
package app.di.types2

import game.reducer2.PlayerTurnMechanicReducer
import org.kodein.type.TypeReference

class TypeToken23 : TypeReference<PlayerTurnMechanicReducer>()
