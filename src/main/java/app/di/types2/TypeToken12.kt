/*
 * Kodein type token capturing GameReducer so bindings resolve this exact type.
 */
package app.di.types2

import game.reducer2.GameReducer
import org.kodein.type.TypeReference

class TypeToken12 : TypeReference<GameReducer>()
