/*
 * Kodein type token capturing GameStateStore for type-keyed dependency lookup.
 */
package app.di.types2

import app.game.store.GameStateStore
import org.kodein.type.TypeReference

class TypeToken05 : TypeReference<GameStateStore>()
