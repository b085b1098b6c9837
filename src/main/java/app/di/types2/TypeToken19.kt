/*
 * Kodein type token capturing TableReducer for type-keyed dependency binding and lookup.
 */
package app.di.types2

import game.history.TableReducer
import org.kodein.type.TypeReference

class TypeToken19 : TypeReference<TableReducer>()
