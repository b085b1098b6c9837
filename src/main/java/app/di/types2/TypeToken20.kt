/*
 * Kodein type token capturing GameCardDeckService for binding or retrieval by type.
 */
package app.di.types2

import card.random.pool.GameCardDeckService
import org.kodein.type.TypeReference

class TypeToken20 : TypeReference<GameCardDeckService>()
